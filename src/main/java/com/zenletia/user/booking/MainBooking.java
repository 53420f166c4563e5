/*
 * Screen for saving a pickup address or booking a trip from it, starting from coordinates passed
 * in the launching intent. onCreate reads those coordinates and reverse-geocodes them in a
 * background task, which fills alamatAsal and the address views; a point picked on the map screen
 * replaces lat and lng and geocodes again. The save button and the confirm-order button each start
 * an AsyncTask that reads lat, lng, alamatAsal, the form fields and the spinner-driven waktuValue
 * and dayValue, posts them through APIWrapper, and shows the returned message in a dialog whose OK
 * opens the address list or the booking status screen. The first order button only reveals the
 * time controls; the booking itself is sent from btnOrderBeneran.
 */
package com.zenletia.user.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.address.AddressList;
import com.zenletia.user.maps.MainMaps;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.api.SaveAddrModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainBooking extends Page {
    /**
     * edtAlamatTamb, edtPenandaLoc and edtSimpanNama are read inside the tasks' doInBackground
     * when a save or booking runs.
     */
    EditText edtNoRumah, edtAlamatTamb, edtPenandaLoc, edtSimpanNama, edtTimerPic;
    TextView txtWaktuPemesanan, txtWaktu, txtAsal;
    Spinner spinWaktuBerangkat;
    Button btnOrder, btnSimpan, btnOrderBeneran;

    /**
     * Current pickup coordinates: set from the intent extras, replaced by a map result, and sent
     * by both tasks.
     */
    double lat;
    double lng;
    LatLng asal, currlok;
    /**
     * Spinner items. Index 0 keeps the time picker hidden; any other index shows it.
     */
    ArrayList waktu;
    /**
     * Both hold the selected spinner label and stay null until the spinner reports its first
     * selection. A picked time later replaces waktuValue with an "HH:mm" string, while dayValue
     * keeps the label.
     */
    String dayValue, waktuValue;
    /**
     * Text from the latest ReverseGeocodingTask: an empty string when no address was found, and
     * null until the first task finishes.
     */
    String alamatAsal;

    /**
     * Request code for the map picker; onActivityResult acts only on this code.
     */
    public static final int ADD_MAP_KEY = 1;

    EditText etFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_save);
        pageSetup(this);

        btnSimpan = findViewById(R.id.btnSimpan);
        btnOrder = findViewById(R.id.btnOrder);
        edtNoRumah = findViewById(R.id.edtNoRumah);
        edtAlamatTamb = findViewById(R.id.edtAlamatTamb);
        edtPenandaLoc = findViewById(R.id.edtPenandaLokasi);
        edtTimerPic = findViewById(R.id.edtTimerPic);
        edtSimpanNama = findViewById(R.id.edtSimpanNama);
        txtWaktuPemesanan = findViewById(R.id.txtWaktuPemesanan);
        spinWaktuBerangkat = findViewById(R.id.spinWaktuBerangkat);
        txtAsal = findViewById(R.id.txtAlamatJemput);
        txtWaktu = findViewById(R.id.txtWaktuPic);
        btnOrderBeneran = findViewById(R.id.btnOrderBeneran);
        ImageView button_asal = findViewById(R.id.btnAddMap);
        etFrom = (EditText) findViewById(R.id.etFrom);
        // The time controls and the confirm button start hidden; btnOrder reveals them.
        txtWaktuPemesanan.setVisibility(View.GONE);
        spinWaktuBerangkat.setVisibility(View.GONE);
        txtWaktu.setVisibility(View.GONE);
        edtTimerPic.setVisibility(View.GONE);
        btnOrderBeneran.setVisibility(View.GONE);

        // Missing "latawal" or "longawal" keys read as 0.0, the Bundle.getDouble default.
        Bundle extras = getIntent().getExtras();
        lat = extras.getDouble("latawal");
        lng = extras.getDouble("longawal");

        asal = new LatLng(lat, lng);

        // Geocoding runs off the main thread; the text arrives in
        // ReverseGeocodingTask.onPostExecute.
        new ReverseGeocodingTask(MainBooking.this).execute(asal);

        waktu = new ArrayList();
        waktu.add("Sekarang");
        waktu.add("Hari Ini");
        spinWaktuBerangkat.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, waktu));

        spinWaktuBerangkat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                waktuValue = waktu.get(position).toString();
                dayValue = waktu.get(position).toString();

                // Each selection of a non-zero index sets the click listener again. A view keeps a
                // single click listener, so the new one replaces the old.
                if (position == 0) {
                    txtWaktu.setVisibility(View.GONE);
                    edtTimerPic.setVisibility(View.GONE);
                } else {
                    txtWaktu.setVisibility(View.VISIBLE);
                    edtTimerPic.setVisibility(View.VISIBLE);

                    edtTimerPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens at the current hour and minute in 24-hour mode.
                            Calendar mcurrentTime = Calendar.getInstance();
                            final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            final int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(MainBooking.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    // For example, 9 and 5 become "09:05". Locale.US keeps ASCII
                                    // digits whatever the device locale.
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new saveAddress().execute();

            }
        });

        // First stage of ordering: swaps the save and order buttons for the time spinner and the
        // confirm button, without sending anything.
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtWaktuPemesanan.setVisibility(View.VISIBLE);
                spinWaktuBerangkat.setVisibility(View.VISIBLE);
                btnOrderBeneran.setVisibility(View.VISIBLE);
                btnOrder.setVisibility(View.GONE);
                btnSimpan.setVisibility(View.GONE);
            }
        });

        btnOrderBeneran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new saveBooking().execute();
            }
        });

        // Opens the map screen; the picked point comes back through onActivityResult with
        // ADD_MAP_KEY.
        button_asal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainBooking.this, MainMaps.class);
                startActivityForResult(intent, ADD_MAP_KEY);
            }
        });

    }

    @Override
    public void pageSetup(Context page) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(MainBooking.this, MainTaxiActivity.class);
                startActivity(intent);
            }
        });
        ConnectivityManager internet = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        internetConnPage(internet);

    }
    /**
     * Calling pageSetup again repeats the connectivity check each time the screen returns to the
     * foreground.
     */
    public void onResume(){
        super.onResume();
        pageSetup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map pick leaves the previous coordinates and address unchanged. The result
        // extras use the keys "lat" and "lng".
        if(requestCode == ADD_MAP_KEY){
            if(resultCode == Activity.RESULT_OK){
                Bundle extras = data.getExtras();
                lat = extras.getDouble("lat");
                lng = extras.getDouble("lng");
                // lat and lng are overwritten as well, so a later save or booking sends the picked
                // point.
                currlok = new LatLng(lat, lng);

                new ReverseGeocodingTask(getBaseContext()).execute(currlok);
            }
        }
    }

    /**
     * Builds its BookingModel from activity state, not from the execute arguments, which are
     * always empty here. It sends ID "0" and an empty address field.
     */
    private class saveBooking extends AsyncTask<BookingModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainBooking.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected BasicExtendedStatus doInBackground(BookingModel... bookingModels) {
            BookingModel bookingModel = new BookingModel();
            // user_id is null if "MySettings" has no stored value.
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String user_id = settings.getString("user_id", null);

            bookingModel.setEdtUserID(user_id);
            bookingModel.setEdtID("0");
            bookingModel.setMaps(alamatAsal);
            bookingModel.setLatitude(lat);
            bookingModel.setLongitude(lng);
            bookingModel.setEdtAlamat("");
            bookingModel.setEdtDetail(edtAlamatTamb.getText().toString());
            bookingModel.setEdtPatokan(edtPenandaLoc.getText().toString());
            bookingModel.setEdtNama(edtSimpanNama.getText().toString());
            bookingModel.setSpinWaktu(waktuValue);
            bookingModel.setSpinDay(dayValue);

            // Blocking network call, made on the worker thread.
            BasicExtendedStatus result = APIWrapper.saveBooking(bookingModel);
            return result;

        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            // Shows whatever message the server returned, success or not. OK closes this screen
            // and opens BookingListStatus.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainBooking.this);
            alertDialogBuilder.setTitle("Bhinneka Taxi")
                    .setMessage(basicExtendedStatus.getStatus().getMsg()).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // finish comes before startActivity, so Back from the next screen does not
                    // return here.
                    finish();
                    Intent in = new Intent(MainBooking.this, BookingListStatus.class);
                    startActivity(in);
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.show();
        }
    }

    /**
     * Same flow as saveBooking, but the payload is an address; the house number is always sent as
     * an empty string.
     */
    private class saveAddress extends AsyncTask<SaveAddrModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainBooking.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected BasicExtendedStatus doInBackground(SaveAddrModel... saveAddrModels) {
            SaveAddrModel addrModel = new SaveAddrModel();
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String user_id = settings.getString("user_id", null);

            addrModel.setEdtUserID(user_id);
            addrModel.setAlamatAsal(alamatAsal);
            addrModel.setLatitude(lat);
            addrModel.setLongitude(lng);
            addrModel.setEdtNoRumah("");
            addrModel.setEdtAlamatTamb(edtAlamatTamb.getText().toString());
            addrModel.setEdtPenandaLoc(edtPenandaLoc.getText().toString());
            addrModel.setEdtSimpanNama(edtSimpanNama.getText().toString());

            BasicExtendedStatus result = APIWrapper.saveAddress(addrModel);
            return result;

        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainBooking.this);
            alertDialogBuilder.setTitle("Bhinneka Taxi")
                    .setMessage(basicExtendedStatus.getStatus().getMsg()).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    Intent in = new Intent(MainBooking.this, AddressList.class);
                    startActivity(in);
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.show();
        }
    }

    /**
     * Back closes this screen and opens MainTaxiActivity explicitly, then still passes the key
     * event on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            Intent myIntent = new Intent(MainBooking.this, MainTaxiActivity.class);
            startActivity(myIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverse-geocodes the first LatLng it is given and publishes the text to the screen and to
     * alamatAsal.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTask(Context context){
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            Geocoder geocoder = new Geocoder(mContext);
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            List<Address> addresses = null;
            String addressText = "";
            try {
                // Requests at most one result. An IOException is only logged, which leaves
                // addresses null and the returned text empty.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                Log.i("NBD", "Result Response: " + e.toString());
            }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // For example, address line "A", locality "B" and country "C" give "A, B, C". A
                // null locality or country is written as "null" by %s.
                addressText = String.format("%s, %s, %s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        address.getLocality(),
                        address.getCountryName());
            }
            return addressText;
        }

        @Override
        protected void onPostExecute(String addressText) {
            // Writes to the txtParsing view, which is not the txtAlamatJemput view held in the
            // txtAsal field, and also updates alamatAsal and etFrom.
            TextView txtAsal = (TextView)findViewById(R.id.txtParsing);
            txtAsal.setText(addressText);
            alamatAsal = addressText;
            etFrom.setText(""+ addressText );
        }
    }
}
