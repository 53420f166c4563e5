/*
 * Shows a booking's pickup point on a Google map and draws a route from it to a taxi location the
 * server returns. onCreate takes the pickup point from the intent extras, or from an enabled
 * provider's last known location when latitudeView is absent, into start, latAwal and lngAwal.
 * pageSetup, run from onCreate and each onResume, fetches the map once and centres it.
 * AsyncTaskDirection posts the pickup point, takes the last returned place as end and asks the
 * Directions API for the route. Its onPostExecute then draws markers, the line and the distance
 * text.
 */
package com.zenletia.user.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.helper.AppLocationService;
import com.zenletia.user.helper.JSONParser;
import com.zenletia.user.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingMaps extends Page {
    /**
     * Null until the map fragment returns one; setupMapIfNeeded tries again on each pageSetup
     * while it stays null.
     */
    private GoogleMap map;
    /**
     * start is the pickup point set in onCreate; end is set only by AsyncTaskDirection and read by
     * gambarDirection.
     */
    private LatLng start, end;
    /**
     * Centre of the camera; moveToMyLocation replaces it with the intent values when latitudeView
     * is present.
     */
    private double latAwal, lngAwal;

    Handler handler = new Handler();

    private static final String ASSIGN_TAXI_URL = "https://ride-service.example/v4/booking/assign_taxi.php";

    /**
     * Title of the taxi marker: the place of the last entry in the server's data array, null until
     * a response contains one.
     */
    private String lokasi;

    /**
     * Route points and text entries from the Directions response, written on the background thread
     * and read in onPostExecute; both stay null until a parse succeeds.
     */
    private List<LatLng> listDirections;
    private List<String> listJarakDurasi;

    private ProgressDialog pDialog;

    AppLocationService appLocationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_maps);
        findViewById(R.id.btnBusJemput).setVisibility(View.GONE);

        // Mendapatkan parameter yang dikirimkan dari halaman sebelumnya.
        String lat = getIntent().getExtras().getString("latitudeView");
        String lng = getIntent().getExtras().getString("longitudeView");

        // When latitudeView is present both extras must be numeric text, since parseDouble throws
        // NumberFormatException otherwise. Without it the start point comes from the device, and
        // no route task is started here, only by refresh.
        if (lat == null) {
            // Mendapatkan lokasi awal pengguna.
            appLocationService = new AppLocationService(this);

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            List<String> provider = locationManager.getProviders(true);
            Location myLocation = null;

            // Enabled providers are asked in turn, until one has a last known location.
            for (int i = 0; i < provider.size() && myLocation == null; i++) {
                myLocation = locationManager.getLastKnownLocation(provider.get(i));
            }

            if (myLocation != null) {
                // Membuat titik koordinat berdasarkan longtitude dan latitude.
                latAwal = myLocation.getLatitude();
                lngAwal = myLocation.getLongitude();

                start = new LatLng(latAwal, lngAwal);
                pageSetup(this);
            } else {
                // With no location found, start stays null and pageSetup is not called here;
                // onResume still calls it.
                toast("Mohon Maaf Tidak Dapat Menemukan Lokasi Anda");
            }
        } else {
            // Membuat titik koordinat berdasarkan longtitude dan latitude.
            latAwal = Double.parseDouble(lat);
            lngAwal = Double.parseDouble(lng);

            start = new LatLng(latAwal, lngAwal);
            pageSetup(this);
            // The route task is started only after start is set, because it reads start to build
            // the directions request.
            new AsyncTaskDirection().execute();
        }
    }

    @Override
    public void pageSetup(Context context) {
        // Page's own setup runs first; the toolbar icon here only finishes this screen and opens
        // nothing else.
        super.pageSetup(context);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupMapIfNeeded();

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(cm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageSetup runs on every resume, including the first, after onCreate has already run it.
        pageSetup(this);
        // Getting Google Play availability status
        int resCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());

        // On any status other than SUCCESS the Play services error dialog is shown with request
        // code 1.
        if (resCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resCode, BookingMaps.this, 1).show();
        }
    }

    /**
     * getMap can return null while the map is not ready; map then stays null and setup is tried
     * again on the next call.
     */
    private void setupMapIfNeeded() {
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            map = mapFragment.getMap();
            if (map != null) {
                setupMap();
            }
        }
    }

    private void setupMap() {
        map.setMyLocationEnabled(true);
        moveToMyLocation();
    }

    private void moveToMyLocation() {
        // Reads the coordinates from the intent again, not from start, and resets latAwal and
        // lngAwal to them. Without them, latAwal and lngAwal keep the last known location.
        String lat = getIntent().getExtras().getString("latitudeView");
        String lng = getIntent().getExtras().getString("longitudeView");

        // Membuat titik koordinat berdasarkan longtitude dan latitude.
        if (lat != null) {
            latAwal = Double.parseDouble(lat);
            lngAwal = Double.parseDouble(lng);
        }
        // Zoom level 13 is used both on setup and again after the route is drawn.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latAwal, lngAwal), 13));
    }

    /*
     * Menaampilkan lokasi awal dan tujuan jemput.
     */

    public void refresh(View view) {
        new AsyncTaskDirection().execute();
    }

    /**
     * Needs start, end and a non-null listDirections. It marks the pickup at start, draws a
     * 5-pixel blue line through the route points in order, and marks the taxi at end with lokasi
     * as the title.
     */
    public void gambarDirection() {
        map.addMarker(new MarkerOptions()
                .position(start)
                .title("Lokasi Jemput")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.orang))); // customisasi icon marker
        PolylineOptions line = new PolylineOptions().width(5).color(Color.BLUE);
        for (int i = 0; i < listDirections.size(); i++) {
            line.add(listDirections.get(i));
        }
        map.addPolyline(line);
        map.addMarker(new MarkerOptions()
                .position(end)
                .title(lokasi)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_mark_blue))); // customisasi icon marker
    }
    /*
     * Pesan Singkat
     */

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /*
     * Pemrosesan dan penghitungan lokasi taxi terdekat.
     */
    private class AsyncTaskDirection extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user can cancel the dialog while the requests run; onPostExecute still dismisses
            // it.
            pDialog = new ProgressDialog(BookingMaps.this);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // mencari koordinat terdekat dengan method post
            double latitude = -6.914744;
            // These values become the destination only when the data array is empty; each entry
            // overwrites them, so with several entries the last one wins.
            double longitude = 107.609810;

            Map<String, String> parameter = new HashMap<>();
            // latAwal and lngAwal are sent as their default decimal strings.
            parameter.put("latitude", String.valueOf(latAwal));
            parameter.put("longitude", String.valueOf(lngAwal));
            parameter.put("format", "json");

            try {
                String result = HttpUtil.post(ASSIGN_TAXI_URL, parameter);
                // A JSONException stops the rest of this block, so fields not yet reached keep
                // their earlier values, though the log line still runs. An IOException skips both
                // the parsing and the log line.
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray mLokasi = json.getJSONArray("data");

                    for (int i = 0; i < mLokasi.length(); i++) {
                        JSONObject c = mLokasi.getJSONObject(i);

                        latitude = Double.parseDouble(c.getString("latitude"));
                        longitude = Double.parseDouble(c.getString("longitude"));
                        lokasi = c.getString("place");
                    }
                    end = new LatLng(latitude, longitude);
                    // mendapatkan jarak lokasi anda dengan taxi
                    // menguraikan URL tempat (url json)
                    String URL = "https://maps.googleapis.com/maps/api/directions/json?";
                    // Origin and destination go as latitude,longitude pairs, and units=metric asks
                    // for metric distance text.
                    URL = URL + "origin=" + start.latitude + ","
                            + start.longitude + "&destination="
                            + end.latitude + "," + end.longitude
                            + "&sensor=true&units=metric&language=ID";
                    // Membuat parser
                    JSONParser jParserDirection = new JSONParser();
                    // Getting JSON from URL
                    JSONObject jsonDirection = jParserDirection
                            .getJSONFromUrl(URL);
                    listDirections = jParserDirection
                            .getDirection(jsonDirection);
                    listJarakDurasi = jParserDirection
                            .getJarakDurasi(jsonDirection);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("NBD", "Json Location Response: " + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Drawing needs at least one route point, and the text then needs four entries in
            // listJarakDurasi, read by index 0 to 3.
            if (listDirections != null && listDirections.size() > 0) {
                gambarDirection();
                // The camera is moved back to the pickup point after the route is drawn.
                moveToMyLocation();

                // Text View Untuk menampilkan jarak
                TextView ETLokasiAnda = (TextView) findViewById(R.id.LokasiAnda);
                ETLokasiAnda.setMovementMethod(new ScrollingMovementMethod());
                String tampil = "Lokasi Jemput : \n"
                        + listJarakDurasi.get(0);
                tampil = tampil + "\nLokasi Taxi : \n"
                        + listJarakDurasi.get(1);
                tampil = tampil + "\nPerkiraan Jarak : \n"
                        + listJarakDurasi.get(2);
                tampil = tampil + "\nPerkiraan Waktu Tempuh : \n"
                        + listJarakDurasi.get(3);
                ETLokasiAnda.setText(tampil);
            }
            /*
             * daftar isi : 0 Lokasi Jemput 3 Waktu Tempuh 1 Lokasi Taxi 2 Jarak
             */
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes this screen, while the list screen also opens MainTaxiActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
