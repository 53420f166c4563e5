/*
 * Lets the user edit one saved address or book a trip from it. onCreate fills the form from the
 * extras AddressList sent and hides the booking time controls. It also builds a departure-time
 * spinner with three entries, the last being tomorrow's date. The update button sends the edited
 * fields through APIWrapper.updateAddress. The first booking button only reveals the time controls
 * and swaps itself and the update button for a second booking button, which sends a BookingModel
 * through APIWrapper.saveBooking. Both tasks show the server's status message in a dialog, and
 * only the booking dialog moves on to BookingListStatus.
 */
package com.zenletia.user.address;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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
import com.zenletia.user.booking.BookingListStatus;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.api.UpdateAddrModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddressUpdate extends Page {
    Button btnUpdate, btnBooking, btnBookingLast;
    EditText edtAlamat, edtDetail, edtPatokan, edtNama, edtTimerPic;
    TextView txtMaps, txtWaktuPemesanan, txtWaktu;
    /**
     * id comes from the idView extra and is sent by both tasks. waktuValue and dayValue are set
     * from the spinner, and the time picker then overwrites waktuValue.
     */
    String id, waktuValue, dayValue;

    Spinner spinWaktuBerangkat;

    ArrayList waktu;
    /**
     * UpdateTask writes these in the background just before sending them, so they hold the last
     * values submitted.
     */
    String alamat, detail, patokan, nama, maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_update_address);
        pageSetup(this);
        // Adds one day, rolling over month and year ends, and formats the result as day, month
        // abbreviation and year using the default locale's month names. This string becomes the
        // third spinner entry.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date dateBesok = c.getTime();
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String besok = df.format(dateBesok);

        btnUpdate    = (Button) findViewById(R.id.btnUpdate);
        btnBooking   = (Button) findViewById(R.id.btnCaribusterdekat);
        btnBookingLast   = (Button) findViewById(R.id.btnBookingLast);
        txtMaps      = (TextView) findViewById(R.id.txtMaps);
        edtAlamat   = (EditText) findViewById(R.id.edtAlamat);
        edtDetail   = (EditText) findViewById(R.id.edtDetail);
        edtPatokan  = (EditText) findViewById(R.id.edtPatokan);
        edtNama     = (EditText) findViewById(R.id.edtNama);

        // getExtras() expects the activity to have been started with extras, as AddressList does.
        // The keys match the ones it puts.
        id          = getIntent().getExtras().getString("idView");
        txtMaps.setText(getIntent().getExtras().getString("mapsView"));
        edtAlamat.setText(getIntent().getExtras().getString("alamatView"));
        edtDetail.setText(getIntent().getExtras().getString("detailView"));
        edtPatokan.setText(getIntent().getExtras().getString("patokanView"));
        edtNama.setText(getIntent().getExtras().getString("namaView"));

        txtWaktuPemesanan   = (TextView) findViewById(R.id.txtWaktuPemesanan);
        txtWaktu            = (TextView) findViewById(R.id.txtWaktuPic);
        edtTimerPic         = (EditText) findViewById(R.id.edtTimerPic);
        spinWaktuBerangkat  = (Spinner) findViewById(R.id.spinWaktuBerangkat);

        // The time controls and the final booking button start hidden until btnBooking reveals
        // them.
        txtWaktuPemesanan.setVisibility(View.GONE);
        spinWaktuBerangkat.setVisibility(View.GONE);
        txtWaktu.setVisibility(View.GONE);
        edtTimerPic.setVisibility(View.GONE);
        btnBookingLast.setVisibility(View.GONE);


        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals only the spinner and its label. The time field appears only once a
                // spinner entry other than the first is selected.
                txtWaktuPemesanan.setVisibility(View.VISIBLE);
                spinWaktuBerangkat.setVisibility(View.VISIBLE);

                btnBookingLast.setVisibility(View.VISIBLE);
                btnBooking.setVisibility(View.GONE);
                // Hiding the update button after the switch leaves the second booking button as
                // the only way to submit from this state.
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

        // Spinner entries are fixed in this order. The listener treats position 0 as the entry
        // that needs no time field.
        waktu = new ArrayList();
        waktu.add("Sekarang");
        waktu.add("Hari Ini");
        waktu.add(besok);
        spinWaktuBerangkat.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, waktu));
        spinWaktuBerangkat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values start as the chosen entry's text. For later positions, the picked
                // time replaces waktuValue while dayValue keeps the entry. For example, choosing
                // the date entry and then 9:05 sends the date as the day and "09:05" as the time.
                waktuValue = waktu.get(position).toString();
                dayValue = waktu.get(position).toString();
                // Position 0 hides the time field and leaves waktuValue as the entry's own text,
                // so any previously picked time is replaced.
                if (position == 0) {
                    txtWaktu.setVisibility(View.GONE);
                    edtTimerPic.setVisibility(View.GONE);
                } else {
                    txtWaktu.setVisibility(View.VISIBLE);
                    edtTimerPic.setVisibility(View.VISIBLE);
                    // Each selection of a later entry sets a new click listener on the time field,
                    // replacing the previous one.
                    edtTimerPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The picker opens at the current hour and minute, in 24-hour mode.
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(AddressUpdate.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    // Written as HH:mm, so 9:05 is "09:05".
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void pageSetup(Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar icon only closes this screen, while the back key also starts a new
                // AddressList.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closing and then starting AddressList makes the list load again through its onCreate.
        // The event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(AddressUpdate.this, AddressList.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a booking request in the background from this screen's fields and state, then reports
     * the server's reply.
     */
    private class bookingAddress extends AsyncTask<BookingModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddressUpdate.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected BasicExtendedStatus doInBackground(BookingModel... params) {
            BookingModel m = new BookingModel();

            /*Ambil Key pada SharedPreference*/
            SharedPreferences pref = getSharedPreferences("MySettings", MODE_PRIVATE);
            // The user id is read from the same MySettings key that AddressList uses.
            String userID = pref.getString("user_id", null);

            /*Set All reques yang akan di kirim ke server*/
            m.setEdtUserID(userID);
            // The address is identified by id, with alamat sent empty, maps as "0" and both
            // coordinates as 0.0. Detail, patokan and name come from the edit fields.
            m.setEdtID(id);
            m.setEdtAlamat("");
            m.setMaps("0");
            m.setLatitude(0.0);
            m.setLongitude(0.0);
            m.setEdtDetail(edtDetail.getText().toString());
            m.setEdtPatokan(edtPatokan.getText().toString());
            m.setEdtNama(edtNama.getText().toString());
            // Sends the values held in the activity's fields. With the first spinner entry, both
            // are that entry's text.
            m.setSpinWaktu(waktuValue);
            m.setSpinDay(dayValue);

            /* Panggil METHOD untuk mengirim request*/
            BasicExtendedStatus b = APIWrapper.saveBooking(m);

            return b;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            // The progress dialog is dismissed before the result dialog is built, so the two never
            // show together.
            progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(AddressUpdate.this);
            builder.setTitle("Bhinneka Taxi").setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming the message closes this screen and opens
                            // BookingListStatus.
                            finish();
                            Intent next = new Intent(AddressUpdate.this, BookingListStatus.class);
                            startActivity(next);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Sends the edited address fields in the background and shows the server's reply without
     * leaving the screen.
     */
    private class UpdateTask extends AsyncTask<UpdateAddrModel, Void, BasicExtendedStatus>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddressUpdate.this);
            if(progressDialog != null){
                progressDialog.setMessage("Mengirim data ....");
                progressDialog.show();
            }
        }

        @Override
        protected BasicExtendedStatus doInBackground(UpdateAddrModel... params) {
            UpdateAddrModel m = new UpdateAddrModel();

            /*Set All reques yang akan di kirim ke server*/
            alamat      = edtAlamat.getText().toString();
            detail      = edtDetail.getText().toString();
            patokan     = edtPatokan.getText().toString();
            nama        = edtNama.getText().toString();

            m.setEdtAlamat(alamat);
            m.setEdtDetail(detail);
            m.setEdtPatokan(patokan);
            m.setEdtNama(nama);
            // id is the value received in the idView extra from AddressList.
            m.setEdtID(id);
            BasicExtendedStatus b = APIWrapper.updateAddress(m);

            return b;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            // The progress dialog is closed before the reply dialog is shown.
            progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(AddressUpdate.this);
            builder.setTitle("Bhinneka Taxi").setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only dismisses the dialog, so the form stays open with the edited
                            // values for further changes or a booking.
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }
}
