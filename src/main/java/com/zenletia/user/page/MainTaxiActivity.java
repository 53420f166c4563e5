/*
 * Shows the user's position and nearby taxis on a Google map, lets the user pick a pickup and a
 * destination, turns both into addresses, prices the trip and hands everything to the booking
 * confirmation screen. onCreate starts a one-off device-location lookup, and pageSetup requests
 * the map; once the map is ready, a Handler loop refreshes the taxi markers on a fixed delay until
 * a navigation method or onDestroy removes the callback. Each place picked in MainMaps comes back
 * through onActivityResult, where the params field decides whether it fills start or end. The
 * reverse-geocoding tasks fill the address fields. When both ends are known, AsyncTaskDirection
 * fetches the route and the price estimate used by the booking button.
 */
package com.zenletia.user.page;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.address.AddressList;
import com.zenletia.user.booking.BookingList;
import com.zenletia.user.booking.BookingListStatus;
import com.zenletia.user.booking.NewKonfirmasiBooking;
import com.zenletia.user.feedback.Feedback;
import com.zenletia.user.helper.Constant;
import com.zenletia.user.helper.JSONParser;
import com.zenletia.user.maps.MainMaps;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.model.json.NearestTaxi;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a taxi trip built on Page; the drawer, the map and the booking button exist only
 * after pageSetup, which onCreate calls only for a stored, non-empty user_id.
 */
public class MainTaxiActivity extends Page {
    /**
     * Request code used for every MainMaps launch; onActivityResult acts only on this code
     * together with RESULT_OK.
     */
    public static final int ADD_MAP_KEY = 1;
    /**
     * Updated on every my-location change from the map. RefreshNearestLocation uses it as a
     * fallback, guarded by ourMarker, because the listener sets latestLocation before ourMarker.
     */
    LatLng latestLocation;
    LatLng currlok;
    /**
     * Written both by the map listener and by onActivityResult, so each holds whichever position
     * came last.
     */
    private double lat, lng;
    /**
     * Place label returned by MainMaps; it is null until the first pick and is then put before the
     * geocoded address in both location fields.
     */
    String lokasi;
    /**
     * Filled by WaitingMyLoc's background loop and read in its onPostExecute instead of a return
     * value.
     */
    Location myLo;
    LatLng myLoc;
    private ProgressDialog pDialog;
    /**
     * Scratch objects for walking the Directions response in AsyncTaskDirection.
     */
    JSONArray jsonarray, jsonarray2;
    JSONObject jsonobject;
    //marker
    private ArrayList<Marker> TaxiMarkers;
    /**
     * Added on the first map fix; until then it is null, which keeps the refresh from reading
     * latestLocation.
     */
    private Marker ourMarker;
    private GoogleMap googleMap;
    /**
     * alamatAsal and alamatTujuan are geocoded addresses that the booking button requires; params
     * is "dari" or "tujuan" and tells onActivityResult which end the next MainMaps result fills.
     */
    String alamatAsal, alamatTujuan, params = null;
    LinearLayout linearDari, linearTo, linearPrice;
    ImageView imgPinIcon, imgPinIcon2;
    EditText edtLokasiDari, edtLokasiTo, edtDetailLokasi, edtTimerPic;
    Spinner spinWaktuBerangkat;
    /**
     * Set in the background of the geocoding tasks and sent as the booking coordinates.
     */
    LatLng latLangAsal, latLangTujuan;
    /**
     * jarak and waktutempuh hold the Directions text, such as "12.3 km" and "25 mins". hargaIntent
     * holds the estimate as received. waktuValue holds the spinner label or an HH:mm time, and
     * dayValue always holds the spinner label.
     */
    String jarak, waktutempuh, edtDetailLokasiString, hargaIntent, waktuValue, dayValue;
    Double convert, jarakdouble;
    int waktu1, waktu2, waktutotal;
    /**
     * Three departure choices; position 0 means leaving now and hides the time input.
     */
    ArrayList waktu;
    TextView txtWaktu;
    /**
     * Formats the price with no fraction digits, rounding to a whole number, and groups thousands
     * with the default locale's separator; for example, 25000.0 becomes "25,000" under a
     * comma-grouping locale.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");


    /**
     * Route ends; AsyncTaskDirection reads both, so it is started only once neither is null. start
     * can come from the device fix or from a map pick.
     */
    private LatLng start = null, end = null;

    /**
     * Created in onMapReady, so it is null before the map is ready; every removeCallbacks call
     * checks it first.
     */
    private Handler mapHandler;
    /**
     * Each run starts a new taxi refresh and then posts itself again after
     * Constant.WAIT_GET_NEAREST_TAXI milliseconds, so polling continues until removeCallbacks is
     * called with this runnable.
     */
    private Runnable refreshNearestRunnable = new Runnable() {
        public void run() {
            new RefreshNearestLocation().execute();

            // A new task is started on each tick whether or not the previous one has finished.
            mapHandler.postDelayed(refreshNearestRunnable, Constant.WAIT_GET_NEAREST_TAXI);
        }
    };

    /**
     * Keeps lat, lng and latestLocation current on every fix; only the first fix adds the user's
     * marker and moves the camera, and later fixes update the coordinates alone.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            lat = location.getLatitude();
            lng = location.getLongitude();

            LatLng latLng = new LatLng(lat, lng);

            latestLocation = new LatLng(lat, lng);
            if (ourMarker == null) {
                ourMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Location")
                        .snippet("Lokasi Anda")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.orang)));


                if (googleMap != null) {
                    // Zoom level 13 centres the view on the user at the first fix.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main_page);
        // Its onPostExecute runs on the main thread after onCreate returns, so the views bound
        // below are ready when it writes the pickup field.
        new WaitingMyLoc().execute();

        linearPrice = (LinearLayout) findViewById(R.id.linearPrice);
        linearDari = (LinearLayout) findViewById(R.id.linearDari);
        linearTo = (LinearLayout) findViewById(R.id.linearTo);
        edtLokasiDari = (EditText) findViewById(R.id.edtLokasiDari);
        edtLokasiTo = (EditText) findViewById(R.id.edtLokasiTo);
        edtDetailLokasi = (EditText) findViewById(R.id.edtDetailLokasi);
        imgPinIcon2 = (ImageView) findViewById(R.id.imgPinIcon2);
        imgPinIcon = (ImageView) findViewById(R.id.imgPinIcon);
        spinWaktuBerangkat = (Spinner) findViewById(R.id.spinWaktuBerangkat);
        txtWaktu = (TextView) findViewById(R.id.txtWaktuPic);
        edtTimerPic = (EditText) findViewById(R.id.edtTimerPic);
        start = null;
        end = null;


        // Six click targets open MainMaps: the pin icons, the text fields and their rows. Each
        // first sets params to the end it fills, and the destination targets also reveal the price
        // row.
        imgPinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the row as pressed for visual feedback while the picker opens.
                linearDari.setPressed(true);
                params = "dari";
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });

        imgPinIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearTo.setPressed(true);
                linearPrice.setVisibility(View.VISIBLE);
                params = "tujuan";
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });
        edtLokasiDari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearDari.setPressed(true);
                params = "dari";
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });
        edtLokasiTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearTo.setPressed(true);
                linearPrice.setVisibility(View.VISIBLE);
                params = "tujuan";
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });
        linearDari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = "dari";
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });
        linearTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = "tujuan";
                linearPrice.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(MainTaxiActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });
        SharedPreferences settings = getSharedPreferences("MySettings", Context.MODE_PRIVATE);


        String user_id = settings.getString("user_id", null);

        // logout stores empty strings, so an empty user_id counts as signed out just like a
        // missing one; logout then finishes this screen and opens login, and pageSetup is skipped.
        if ((user_id == null) || user_id.isEmpty()) {
            logout();
        } else {
            pageSetup(this);
        }

        waktu = new ArrayList();
        waktu.add("Sekarang");
        waktu.add("Hari Ini");
        waktu.add("Besok");
        spinWaktuBerangkat.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, waktu));

        // Stores the chosen label in waktuValue and dayValue. For "Hari Ini" or "Besok", the time
        // picker later replaces waktuValue with HH:mm, so choosing "Besok" and then 07:05 gives
        // waktuValue "07:05" and dayValue "Besok".
        spinWaktuBerangkat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                waktuValue = waktu.get(position).toString();
                dayValue = waktu.get(position).toString();

                if (position == 0){
                    txtWaktu.setVisibility(View.GONE);
                    edtTimerPic.setVisibility(View.GONE);
                } else {
                    txtWaktu.setVisibility(View.VISIBLE);
                    edtTimerPic.setVisibility(View.VISIBLE);
                    // Reassigned on each non-zero selection, which replaces the previous listener
                    // instead of adding another.
                    edtTimerPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens at the current hour and minute in 24-hour mode.
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(MainTaxiActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    // The %02d format pads each part, so hour 7 and minute 5
                                    // become "07:05"; Locale.US keeps the digits ASCII.
                                    waktuValue = String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute);
                                    edtTimerPic.setText(waktuValue);
                                }
                            }, hour, minute, true);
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
    public void pageSetup(final Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        Drawer.Result result = new Drawer()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar)
                .withHeader(R.layout.header)
                .withActionBarDrawerToggle(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Bhinneka Home").withTag("HOME").withIcon(R.mipmap.ic_launcher),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Status Booking").withTag("STATUS").withIcon(R.drawable.ic_add_shopping_cart_black_18dp),
                        new SecondaryDrawerItem().withName("History Booking").withTag("HISTORY").withIcon(R.drawable.ic_event_seat_black_18dp),
                        new SecondaryDrawerItem().withName("Alamat Tersimpan").withTag("ADDRESS").withIcon(R.drawable.ic_assignment_black_18dp),
                        new SecondaryDrawerItem().withName("Contact Us").withTag("CONTACT").withIcon(R.drawable.ic_contact_phone_black_18dp),
                        new SecondaryDrawerItem().withName("Feedback").withTag("FEEDBACK").withIcon(R.drawable.ic_assignment_black_18dp),
                        new SecondaryDrawerItem().withName("Reset Pass").withTag("RESET").withIcon(R.drawable.ic_pass_black_18dp),
                        new SecondaryDrawerItem().withName("Logout").withTag("LOGOUT").withIcon(R.drawable.ic_exit_to_app_black_18dp),
                        new SecondaryDrawerItem().withName("Share Bhinneka Transport Apps :)").withTag("SHARE").withIcon(R.drawable.ic_share_black_18dp)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, IDrawerItem iDrawerItem) {
                        // Each drawer item is dispatched by its tag; a tag with no case does
                        // nothing.
                        switch (iDrawerItem.getTag().toString()) {
                            case "HOME":
                                home();
                                break;
                            case "STATUS":
                                status();
                                break;
                            case "HISTORY":
                                history();
                                break;
                            case "ADDRESS":
                                address();
                                break;
                            case "CONTACT":
                                contact();
                                break;
                            case "FEEDBACK":
                                feedback();
                                break;
                            case "RESET":
                                reset();
                                break;
                            case "LOGOUT":
                                logout();
                                break;
                            case "SHARE":
                                share();
                                break;

                            default:
                                break;
                        }

                        // The tag is shown after every click, including clicks that have just
                        // finished this screen.
                        Toast.makeText(context, iDrawerItem.getTag().toString(), Toast.LENGTH_LONG).show();
                    }
                }).build();
        // The toolbar shows the drawer toggle instead of an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        super.pageSetup(context);
        // The map is requested only while none is held. Its ready callback configures the
        // controls, turns on the my-location layer with the listener above, creates the handler
        // and starts polling.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    googleMap.getUiSettings().setCompassEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setOnMyLocationChangeListener(myLocationChangeListener);
                    mapHandler = new Handler();
                    // Calling run directly makes the first refresh immediate; only later refreshes
                    // wait for the delay.
                    refreshNearestRunnable.run();
                }
            });
        }
        // Must exist before the first refresh reaches onPostExecute, which removes and clears its
        // markers.
        TaxiMarkers = new ArrayList<Marker>();

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        detectGpsEnabled(locationManager);
        final ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(connectivityManager);


        Button btn_booking = (Button) findViewById(R.id.btnCaribusterdekat);
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validasi
                edtDetailLokasiString = edtDetailLokasi.getText().toString();
                // All six values must be set: both addresses come from geocoding, the price comes
                // only from a finished route estimate, and the day and time come from the spinner.
                if (alamatAsal != null && alamatTujuan != null && !edtDetailLokasiString.isEmpty() && hargaIntent != null && waktuValue != null && dayValue != null) {
                    Intent intent = new Intent(MainTaxiActivity.this, NewKonfirmasiBooking.class);
                    intent.putExtra("alamatasal", alamatAsal);
                    intent.putExtra("latasal", latLangAsal.latitude);
                    intent.putExtra("langasal", latLangAsal.longitude);
                    intent.putExtra("alamattujuan", alamatTujuan);
                    intent.putExtra("lattujuan", latLangTujuan.latitude);
                    intent.putExtra("langtujuan", latLangTujuan.longitude);
                    intent.putExtra("detaillokasi", edtDetailLokasiString);
                    intent.putExtra("harga", hargaIntent);
                    intent.putExtra("waktu", waktuValue);
                    intent.putExtra("hari", dayValue);
                    intent.putExtra("jarak", jarak);
                    startActivity(intent);
                }

                // These checks run whether or not the confirmation screen was started, so several
                // toasts can appear together.
                if (alamatAsal == null) {
                    Toast.makeText(MainTaxiActivity.this, "Isi Alamat Asal!", Toast.LENGTH_SHORT).show();
                }

                if (alamatTujuan == null) {
                    Toast.makeText(MainTaxiActivity.this, "Isi Alamat Tujuan!", Toast.LENGTH_SHORT).show();
                }

                if (edtDetailLokasiString.isEmpty()) {
                    Toast.makeText(MainTaxiActivity.this, "Isi Detail Lokasi!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Shows a dialog, takes the first last-known location offered by the enabled providers and, if
     * one is found, geocodes it as the pickup.
     */
    private class WaitingMyLoc extends AsyncTask<Void, Void, LatLng> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared with AsyncTaskDirection; each task creates its own dialog but
            // dismisses whichever one the field holds at that moment.
            pDialog = new ProgressDialog(MainTaxiActivity.this);
            pDialog.setMessage("Mencari Lokasi Anda...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected LatLng doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The true argument limits the list to enabled providers.
            List<String> provider = locationManager.getProviders(true);

            // try each enabled provider until one knows a location or a second has passed
            int i = 0;
            // With providers [gps, network], where only network has a fix, the loop stops after
            // two calls with myLo set; with no enabled providers, it ends at once and myLo stays
            // null.
            while (i < provider.size() && 1000 + startTime >= System.currentTimeMillis() && myLo == null) {
                myLo = locationManager.getLastKnownLocation(provider.get(i));
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final LatLng result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (myLo == null) {
                // The screen stays, so the user can pick the pickup place or wait for the map's fix.
                Toast.makeText(MainTaxiActivity.this, "Maaf kami tidak dapat menemukan lokasi anda!", Toast.LENGTH_SHORT).show();
            } else {
                // The device fix becomes the default pickup, so picking only a destination is
                // enough to trigger the route lookup.
                myLoc = new LatLng(myLo.getLatitude(), myLo.getLongitude());
                start = new LatLng(myLo.getLatitude(), myLo.getLongitude());
                new ReverseGeocodingTaskDari(getBaseContext()).execute(myLoc);
            }
        }

    }

    /**
     * Looks up the route from start to end, converts its distance to kilometres and its duration
     * to minutes, asks APIWrapper.getEstimasi for a price and returns the estimate entries, or
     * null when there is no route or no estimate.
     */
    private class AsyncTaskDirection extends AsyncTask<Void, Void, List> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainTaxiActivity.this);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            List<NameValuePair> paramsKirim = new ArrayList<NameValuePair>();
            // start and end must both be set; onActivityResult checks this before starting the
            // task.
            String kirimLat = String.valueOf(start.latitude);
            String kirimLong = String.valueOf(start.longitude);

            paramsKirim.add(new BasicNameValuePair("latitude", kirimLat));
            paramsKirim.add(new BasicNameValuePair("longitude", kirimLong));

            JSONParser jParser = new JSONParser();
            jParser.makeHttpRequest("https://taxi-api.example/v4/taxi/nearest.php", "POST", paramsKirim);
            String URL = "https://maps.googleapis.com/maps/api/directions/json?";
            // units=metric keeps the distance text in "km" or "m", which the split below depends
            // on.
            String uri = URL + "origin=" + start.latitude + "," + start.longitude + "&destination=" + end.latitude + "," + end.longitude + "&sensor=true&units=metric";
            JSONParser parser = new JSONParser();
            JSONObject jsonDirection = parser.getJSONFromUrl(uri);
            // Cleared so that a lookup without a route does not reuse the previous distance.
            jarak = null;

            try {
                jsonarray = jsonDirection.getJSONArray("routes");

                // Every route and leg is visited, and the text of the last leg of the last route
                // is the one kept.
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    jsonarray2 = jsonobject.getJSONArray("legs");

                    for (int j = 0; j < jsonarray2.length(); j++) {
                        JSONObject leg = jsonarray2.getJSONObject(j);
                        JSONObject duration = leg.getJSONObject("duration");
                        waktutempuh = duration.getString("text");
                        JSONObject distance = leg.getJSONObject("distance");
                        jarak = distance.getString("text");

                    }
                }
            } catch (Exception e) {
                // JSONException, or a NullPointerException when the request failed and jsonDirection is null
                if (e.getMessage() != null) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }

            }
            if (jarak == null) {
                // No route: onPostExecute shows "tidak ada data".
                return null;
            }
            // "12.3 km" splits into 12.3 and "km" and is kept as 12.3; "850 m" gives 850 / 1000 =
            // 0.85 km.
            String[] jarakdipisah = jarak.split(" ");
            convert = Double.parseDouble(jarakdipisah[0]);

            if (jarakdipisah[1].equalsIgnoreCase("km")) {
                jarakdouble = convert;
            } else {
                jarakdouble = (convert / 1000);
            }

            // "1 hour 20 mins" has three parts and gives 60 + 20 = 80 minutes; "25 mins" gives 25;
            // "2 hours" gives 120.
            String[] waktudipisah = waktutempuh.split(" ");
            if (waktudipisah.length > 2) {
                waktu1 = Integer.parseInt(waktudipisah[0]);
                waktu1 = waktu1 * 60;
                waktu2 = Integer.parseInt(waktudipisah[2]);
            } else {
                waktu1 = Integer.parseInt(waktudipisah[0]);
                // A whole number of hours, such as "1 hour", has no minutes part.
                if (waktudipisah[1].startsWith("hour")) {
                    waktu1 = waktu1 * 60;
                }
                waktu2 = 0;
            }

            waktutotal = waktu1 + waktu2;

            // A null estimate makes the task return null, which onPostExecute reports as no data.
            ListBooking listBooking = APIWrapper.getEstimasi(jarakdouble, waktutotal);

            List list = new ArrayList();
            if (listBooking != null) {
                for (int i = 0; i < listBooking.getData().length; i++) {
                    list.add(listBooking.getData()[i]);
                }
            } else {
                list = null;
            }

            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            String hargaestimasi = "";

            // When several entries come back, the keterangan of the last one is used as the price.
            if (result != null && result.size() > 0) {

                for (int i = 0; i < result.size(); i++) {
                    ListBooking.Book book = (ListBooking.Book) result.get(i);
                    hargaestimasi = book.getKeterangan();
                }
            } else {
                Toast.makeText(MainTaxiActivity.this, "tidak ada data", Toast.LENGTH_LONG).show();
                return;
            }

            TextView txtHarga = (TextView) findViewById(R.id.txtHarga);
            TextView txtJarak = (TextView) findViewById(R.id.txtJarak);
            // The text is parsed as a number only for display, so "25000" is shown as "Rp 25,000"
            // under a comma-grouping locale, while hargaIntent keeps the original string for the
            // booking.
            Double hargaestimasigan = Double.parseDouble(hargaestimasi);
            String harga = formatter.format(hargaestimasigan);
            hargaIntent = hargaestimasi;
            txtHarga.setText("Rp " + harga);
            // Shows the converted kilometres as computed, for example "0.85 km".
            txtJarak.setText(jarakdouble.toString() + " km");
        }
    }

    /**
     * Leaves for the main menu; the polling loop is stopped by onDestroy when this screen
     * finishes.
     */
    private void home() {
        finish();
        Intent intent = new Intent(MainTaxiActivity.this, MainTicketLayout.class);
        startActivity(intent);
    }

    /**
     * Passes the stored email to the feedback screen, or null if none was stored.
     */
    private void feedback() {
        SharedPreferences settings = getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        String email = settings.getString("email", null);

        finish();
        Intent intent = new Intent(this, Feedback.class);
        intent.putExtra("email", email);
        startActivity(intent);
    }

    /**
     * status, history and address each stop the polling loop, finish this screen and open their
     * list screen.
     */
    private void status() {
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent intent = new Intent(this, BookingListStatus.class);
        startActivity(intent);
    }

    private void history() {
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent intent = new Intent(this, BookingList.class);
        startActivity(intent);
    }

    private void address() {
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent intent = new Intent(this, AddressList.class);
        startActivity(intent);
    }

    /**
     * Opens on top of this screen without finishing it, so the taxi polling keeps running
     * meanwhile; reset behaves the same way.
     */
    private void contact() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);
    }


    private void reset() {
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
    }

    /**
     * Blanks the stored session so that onCreate treats the user as signed out. commit writes
     * synchronously, so the cleared values are saved before the login screen starts.
     */
    public void logout() {
        SharedPreferences sp = getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("email", "");
        edit.putString("user_id", "");
        edit.commit();

        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Hands a text message to the system share chooser.
     */
    public void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Taxi Apps on Android :)";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bhinneka Taxi Apps");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Taxi Apps"));

    }

    /**
     * Geocodes the pickup through the Geocoding API: the background step records latLangAsal and
     * returns the first result's formatted_address, or "" when the status is not OK or the request
     * fails. onPostExecute then fills the pickup field and alamatAsal.
     */
    private class ReverseGeocodingTaskDari extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTaskDari(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;
            latLangAsal = new LatLng(latitude, longitude);

            String addressText = "";

            try {
                JSONObject jsonObj = JSONParser.getJSONFromUrl("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");
                String Status = jsonObj.getString("status");

                if (Status.equalsIgnoreCase("OK")) {
                    JSONArray Results = jsonObj.getJSONArray("results");
                    JSONObject zero = Results.getJSONObject(0);
                    addressText = zero.getString("formatted_address");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return addressText;
        }


        @Override
        protected void onPostExecute(String addressText) {
            // lokasi is null when the pickup comes from the device fix before any map pick, so
            // only the bracketed address is shown.
            if (lokasi == null) {
                edtLokasiDari.setText(" <" + addressText + ">");
                alamatAsal = addressText;
            } else {
                edtLokasiDari.setText(lokasi + " <" + addressText + ">");
                alamatAsal = addressText;
            }
        }
    }

    /**
     * Same lookup for the destination, recording latLangTujuan and alamatTujuan.
     */
    private class ReverseGeocodingTaskTujuan extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTaskTujuan(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;
            latLangTujuan = new LatLng(latitude, longitude);
            String addressText = "";
            try {
                JSONObject jsonObj = JSONParser.getJSONFromUrl("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");
                String Status = jsonObj.getString("status");

                if (Status.equalsIgnoreCase("OK")) {
                    JSONArray Results = jsonObj.getJSONArray("results");
                    JSONObject zero = Results.getJSONObject(0);
                    addressText = zero.getString("formatted_address");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return addressText;

        }

        @Override
        protected void onPostExecute(String addressText) {
            if (lokasi == null) {
                edtLokasiTo.setText(" <" + addressText + ">");
            } else {
                edtLokasiTo.setText(lokasi + " <" + addressText + ">");
            }
            alamatTujuan = addressText;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_MAP_KEY && resultCode == RESULT_OK) {
            lat = data.getExtras().getDouble("lat");
            lng = data.getExtras().getDouble("lng");
            lokasi = data.getExtras().getString("lokasi");
            currlok = new LatLng(lat, lng);

            // Any value other than "dari" fills the destination.
            if (params.equalsIgnoreCase("dari")) {
                start = new LatLng(lat, lng);

                new ReverseGeocodingTaskDari(getBaseContext()).execute(currlok);

            } else {
                // Replacing either end while the other is set triggers a new route lookup with the
                // new pair.
                end = new LatLng(lat, lng);
                new ReverseGeocodingTaskTujuan(getBaseContext()).execute(currlok);
            }
            if (start != null && end != null) {
                new AsyncTaskDirection().execute();
            }
        }
    }

    /**
     * Back stops polling, opens the main menu and finishes; Home stops polling and finishes. Every
     * key, including these two, is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {


        // mapHandler is only set in onMapReady, so it is null before the map is ready.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mapHandler != null) {
                mapHandler.removeCallbacks(refreshNearestRunnable);
            }
            Intent intent = new Intent(MainTaxiActivity.this, MainTicketLayout.class);
            startActivity(intent);
            finish();
        }
        if ((keyCode == KeyEvent.KEYCODE_HOME)) {
            if (mapHandler != null) {
                mapHandler.removeCallbacks(refreshNearestRunnable);
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /** Home and feedback finish this screen too, so polling stops here at the latest. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
    }

    /**
     * Reads a last-known location on the main thread, asks APIWrapper.getTaxiList for taxis near
     * it in the background and replaces the map's taxi markers with the result.
     */
    private class RefreshNearestLocation extends AsyncTask<Void, Void, List> {

        protected Location myLocation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            List<String> provider = locationManager.getProviders(true);

            // The first enabled provider that has a last fix wins.
            for (int i = 0; i < provider.size() && myLocation == null; i++) {
                myLocation = locationManager.getLastKnownLocation(provider.get(i));
            }
        }

        @Override
        protected List doInBackground(Void... params) {
            NearestTaxi nearestTaxi = null;

            // A provider's fix is preferred to the map's latest fix; with neither available, the
            // list stays empty and the toast below is shown.
            if (myLocation != null) {
                nearestTaxi = APIWrapper.getTaxiList(myLocation.getLatitude(), myLocation.getLongitude());
            } else if (ourMarker != null) {
                nearestTaxi = APIWrapper.getTaxiList(latestLocation.latitude, latestLocation.longitude);
            }


            List list = new ArrayList();

            if (nearestTaxi != null) {
                for (int i = 0; i < nearestTaxi.getData().length; i++) {
                    list.add(nearestTaxi.getData()[i]);
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);

            // Old markers are taken off the map before the list is cleared, so the map shows only
            // the latest response.
            for (int i = 0; i < TaxiMarkers.size(); i++) {
                TaxiMarkers.get(i).remove();
            }

            TaxiMarkers.clear();

            if (result.size() > 0) {

                for (int i = 0; i < result.size(); i++) {

                    NearestTaxi.Taxi taxi = (NearestTaxi.Taxi) result.get(i);
                    LatLng latLng = new LatLng(taxi.getLatitude(), taxi.getLongitude());

                    // Each marker is titled with the taxi's place and uses its armada as the
                    // snippet.
                    Marker TaxiMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(taxi.getPlace())
                            .snippet(taxi.getArmada())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_mark)));

                    TaxiMarkers.add(TaxiMarker);
                }
            } else {
                // pageContext is provided by Page; the toast repeats on each empty refresh.
                Toast.makeText(pageContext, "Mencari data taxi. .", Toast.LENGTH_LONG).show();
            }
        }
    }
}
