/*
 * Shows one saved booking for editing and either saves the edited address fields or turns them
 * into a booking. The screen is filled from intent extras set by the list, and the row id is kept
 * in id for both server calls. The first button only reveals the departure-time spinner and the
 * final booking button, hiding itself and the update button. The spinner's listener keeps
 * waktuValue and dayValue current and can replace waktuValue with a picked time. UpdateTask and
 * bookingAddress each read the form on a background thread, call APIWrapper, and show the server's
 * message in a dialog.
 */
package com.zenletia.user.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.api.UpdateAddrModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingDetail extends Page  {
        Button btnUpdate, btnBooking, btnBookingLast;
        EditText edtAlamat,edtDetail,edtPatokan,edtNama,edtTimerPic;
        Spinner spinWaktuBerangkat;
        TextView txtMaps, txtWaktu, txtWaktuPemesanan;
            /**
             * id comes from the idView extra and is sent by both tasks; waktuValue and dayValue
             * hold the spinner choice, and waktuValue may later be replaced by a picked time.
             */
            String id,maps,nama,alamat,detail,patokan, waktuValue, dayValue;
            ArrayList waktu;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.booking_detail);
            pageSetup(this);

            // Tomorrow's date becomes the spinner's third choice; the dd-MMM-yyyy pattern uses the
            // device's default locale, so the month abbreviation follows its language.
            Calendar gcalendar = Calendar.getInstance();
            gcalendar.add(Calendar.DAY_OF_YEAR, 1);
            Date currentDatePlusOne = gcalendar.getTime();
            DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String strdateOne= dateFormat.format(currentDatePlusOne);
            btnUpdate = (Button) findViewById(R.id.btnUpdate);
            btnBooking = (Button) findViewById(R.id.btnCaribusterdekat);
            btnBookingLast = (Button) findViewById(R.id.btnBookingLast);
            txtMaps = (TextView) findViewById(R.id.txtMaps);
            edtAlamat = (EditText) findViewById(R.id.edtAlamat);
            edtDetail = (EditText) findViewById(R.id.edtDetail);
            edtPatokan = (EditText) findViewById(R.id.edtPatokan);
            edtNama = (EditText) findViewById(R.id.edtNama);
            // getExtras() is read for every field, so the activity expects to be started with the
            // extras BookingList puts on its intent.
            id = getIntent().getExtras().getString("idView");
            txtMaps.setText(getIntent().getExtras().getString("mapsView"));
            edtAlamat.setText(getIntent().getExtras().getString("alamatView"));
            edtDetail.setText(getIntent().getExtras().getString("detailView"));
            edtPatokan.setText(getIntent().getExtras().getString("patokanView"));
            edtNama.setText(getIntent().getExtras().getString("namaView"));
            txtWaktuPemesanan = (TextView) findViewById(R.id.txtWaktuPemesanan);
            txtWaktu = (TextView) findViewById(R.id.txtWaktuPic);
            edtTimerPic = (EditText) findViewById(R.id.edtTimerPic);
            spinWaktuBerangkat = (Spinner) findViewById(R.id.spinWaktuBerangkat);
            // The time controls start hidden and appear only after the booking button is pressed,
            // which keeps updating and booking as separate paths.
            txtWaktuPemesanan.setVisibility(View.GONE);
            spinWaktuBerangkat.setVisibility(View.GONE);
            txtWaktu.setVisibility(View.GONE);
            edtTimerPic.setVisibility(View.GONE);
            btnBookingLast.setVisibility(View.GONE);
            btnBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the screen into booking mode: the update path is hidden and only
                    // the final booking button remains to submit.
                    txtWaktuPemesanan.setVisibility(View.VISIBLE);
                    spinWaktuBerangkat.setVisibility(View.VISIBLE);
                    btnBookingLast.setVisibility(View.VISIBLE);
                    btnBooking.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.GONE);
                }
            });
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UpdateTask().execute();
                }
            });
            btnBookingLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new bookingAddress().execute();
                }
            });
            waktu = new ArrayList();
            waktu.add("Sekarang");
            waktu.add("Hari Ini");
            waktu.add(strdateOne);
            spinWaktuBerangkat.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, waktu));
            spinWaktuBerangkat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Both values start as the chosen label, for example Hari Ini for position 1.
                    // Only waktuValue is later replaced by a picked time, so dayValue always keeps
                    // the label. Choosing again resets waktuValue to the label even if the time
                    // field still shows an earlier time.
                    waktuValue = waktu.get(position).toString();
                    dayValue = waktu.get(position).toString();
                    // Position 0, Sekarang, needs no time, so the picker field is hidden; the
                    // other two choices show it.
                    if (position == 0) {
                        txtWaktu.setVisibility(View.GONE);
                        edtTimerPic.setVisibility(View.GONE);
                    } else {
                        txtWaktu.setVisibility(View.VISIBLE);
                        edtTimerPic.setVisibility(View.VISIBLE);
                        // The click listener is set again on each non-zero selection and replaces
                        // the previous one.
                        edtTimerPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar mcurrentTime = Calendar.getInstance();
                                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                int minute = mcurrentTime.get(Calendar.MINUTE);
                                TimePickerDialog mTimePicker;
                                // The dialog opens at the current hour and minute in 24-hour mode,
                                // and its result is stored only when the user confirms.
                                mTimePicker = new TimePickerDialog(BookingDetail.this, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        // Stored and shown as HH:mm, so 9:05 is "09:05".
                                        waktuValue = String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute);
                                        edtTimerPic.setText(waktuValue);
                                    }
                                }, hour, minute, true);//Yes 24 hour time
                                mTimePicker.setTitle("Select Time");
                                mTimePicker.show();
                            }
                        });
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }

    @Override
    public void onResume() {
        super.onResume();
        pageSetup(this);

        }

    @Override
    public void pageSetup(Context context) {

            // Runs from onCreate and again from onResume; each run sets the toolbar as the action
            // bar and replaces its navigation listener.
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_launcher);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Navigation finishes this screen and starts MainTaxiActivity as a new
                    // activity.
                    finish();
                    Intent intent = new Intent(BookingDetail.this, MainTaxiActivity.class);
                    startActivity(intent);
                }
            });
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(CONNECTIVITY_SERVICE);
            // The connectivity manager is passed to internetConnPage, which is inherited from
            // Page.
            internetConnPage(cm);
        }

    /**
     * Sends a booking built from the form and the spinner choice; the BookingModel parameter is
     * ignored and a new model is built in doInBackground.
     */
    private class bookingAddress extends AsyncTask<BookingModel, Void, BasicExtendedStatus> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BookingDetail.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected BasicExtendedStatus doInBackground(BookingModel... params) {
            BookingModel bookingModel = new BookingModel();
            // user_id comes from the MySettings preferences and is null when none has been stored.
            String user_id = getSharedPreferences("MySettings", MODE_PRIVATE)
                    .getString("user_id", null);
            bookingModel.setEdtUserID(user_id);
            bookingModel.setEdtID(id);
            // The booking sends an empty address, maps "0" and zero coordinates, so only the id,
            // detail, patokan, name and time fields carry form data.
            bookingModel.setEdtAlamat("");
            bookingModel.setMaps("0");
            bookingModel.setLatitude(0);
            bookingModel.setLongitude(0);
            bookingModel.setEdtDetail(edtDetail.getText().toString());
            bookingModel.setEdtPatokan(edtPatokan.getText().toString());
            bookingModel.setEdtNama(edtNama.getText().toString());
            // With Sekarang chosen, both values are Sekarang; with 14:30 picked for Hari Ini, they
            // are 14:30 and Hari Ini.
            bookingModel.setSpinWaktu(waktuValue);
            bookingModel.setSpinDay(dayValue);
            BasicExtendedStatus response = APIWrapper.saveBooking(bookingModel);
            return response;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);

            // The dialog shows the message from the response's status; pressing Ok opens
            // BookingList, and this screen is not finished.
            progressDialog.dismiss();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookingDetail.this);
            alertDialogBuilder
                    .setTitle("Bhinneka Taxi")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(BookingDetail.this, BookingList.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
    /**
     * Saves the edited address fields for the same id without sending any booking time.
     */
    private class UpdateTask extends AsyncTask<UpdateAddrModel, Void, BasicExtendedStatus>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BookingDetail.this);
            if (progressDialog!= null){
                progressDialog.setMessage("Mengirim data ....");
                progressDialog.show();

            }
        }

        @Override
        protected BasicExtendedStatus doInBackground(UpdateAddrModel... params) {
            UpdateAddrModel updateAddrModel = new UpdateAddrModel();
            // The values sent are also written to the activity fields.
            alamat = edtAlamat.getText().toString();
            detail = edtDetail.getText().toString();
            patokan = edtPatokan.getText().toString();
            nama = edtNama.getText().toString();
            updateAddrModel.setEdtAlamat(alamat);
            updateAddrModel.setEdtDetail(detail);
            updateAddrModel.setEdtPatokan(patokan);
            updateAddrModel.setEdtNama(nama);
            updateAddrModel.setEdtID(id);

            // The server's response is returned unchanged, and the dialog in onPostExecute reads
            // its status message.
            BasicExtendedStatus response = APIWrapper.updateAddress(updateAddrModel);
            return response;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookingDetail.this);
            alertDialogBuilder
                    .setTitle("Bhinneka Taxi")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Unlike the booking task, Ok here only closes the dialog, and the
                            // user stays on this screen.
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }
    }
}
