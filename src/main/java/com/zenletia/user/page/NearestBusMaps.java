/*
 * Shows the user's position on a map, looks up the nearest bus for the route given as jurusan,
 * draws a route to it, and sends, confirms or cancels a pickup request. The map arrives
 * asynchronously, and its callback installs the location listener, whose first fix sets start and
 * runs DirectionMyLockToBus. That task posts the position to the nearest-bus service and takes end
 * from the reply. It then fetches route points from the Directions API and leaves them in
 * listDirections for onPostExecute to draw. The pickup tasks send the email saved in the
 * MySettings preferences and show the server's reply in a dialog.
 */
package com.zenletia.user.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.helper.AppLocationService;
import com.zenletia.user.helper.JSONParser;
import com.zenletia.user.model.api.JemputBusModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.util.HttpUtil;
import com.zenletia.user.wrapper.APIWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearestBusMaps extends Page {

    Button btnJemput, btnCancel, btnSudahJemput, btnRefresh;
    /**
     * Route id from the launching intent's extras; getInt gives 0 when the key is absent, and it
     * is posted as the jurusan parameter of every lookup.
     */
    Integer jurusan;
    /**
     * Route points written by DirectionMyLockToBus on its background thread and read by
     * onPostExecute and gambarDirection; null until a lookup succeeds, and a later lookup that
     * throws before reaching it leaves the previous route in place.
     */
    private List<LatLng> listDirections;
    /**
     * Distance and duration strings from the same Directions reply; onPostExecute shows the entry
     * at index 2, so it must hold at least three entries whenever listDirections is non-empty.
     */
    private List<String> listJarakDurasi;
    private GoogleMap map;
    /**
     * User position at the first location fix; it is the origin of every route request and later
     * fixes do not update it.
     */
    private LatLng start;
    /**
     * Bus position taken from the last row of the nearest-bus reply, or the task's default
     * coordinates when that reply's data array is empty.
     */
    private LatLng end;
    /**
     * Where the checkpoint marker is drawn; set at the first fix to the user's position unless
     * lati holds a value.
     */
    private LatLng checkpoint;
    /**
     * Coordinates posted to the nearest-bus service; set at the first fix and overwritten by
     * moveToMyLocation with the newest fix after each drawn route.
     */
    private double latAwal;
    private double lngAwal;
    private String lokasi;
    /**
     * Null until the first location fix, so it also serves as the flag that the one-time setup in
     * the listener has run.
     */
    Marker ourMarker;
    LatLng latestLocation;
    AppLocationService appLocationService;
    Handler handler = new Handler();
    Location myLo = null;
    Double lati =  null;
    Double lngi = null;
    /**
     * Nearest-bus endpoint that DirectionMyLockToBus posts latitude, longitude, jurusan and format
     * to.
     */
    private static final String NEAREST_URL = "https://bus-service.example/v4/bus/near_with_user.php";
    /**
     * Progress dialog of the route lookup, replaced by each run's onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_maps);
        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle.
        jurusan = getIntent().getExtras().getInt("jurusan");
        btnRefresh = (Button) findViewById(R.id.refresh);
        btnSudahJemput = (Button) findViewById(R.id.btnSudahJemput);
        btnCancel = (Button) findViewById(R.id.btnCancelBus);
        btnJemput = (Button) findViewById(R.id.btnBusJemput);
        appLocationService = new AppLocationService(
                NearestBusMaps.this);
        // Called after the buttons are looked up; the same setup runs again from onResume.
        pageSetup(this);
    }

    @Override
    public void pageSetup(Context context) {
        super.pageSetup(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the back button event
                finish();
            }
        });


        // map is assigned only inside the async callback, so the location listener starts only
        // after the map is ready, and with it the first route lookup.
        if(map==null)
        {
                SupportMapFragment supportMapFragment=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

                supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap mapReady) {
                        map = mapReady;
                        map.getUiSettings().setZoomControlsEnabled(true);
                        map.getUiSettings().setZoomGesturesEnabled(true);
                        map.getUiSettings().setCompassEnabled(true);
                        map.getUiSettings().setMyLocationButtonEnabled(true);
                        // This call needs location permission to have been granted; without it the
                        // Maps library throws a SecurityException.
                        map.setMyLocationEnabled(true);
                        // Fixes arrive through the map's own location layer; this listener is what
                        // turns the first one into a route lookup.
                        map.setOnMyLocationChangeListener(myLocationChangeListener);
                    }
                });
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(connectivityManager);
    }

    private void setupMapIfNeeded() {
        if (map == null) {
            SupportMapFragment supportMapFragment=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map); //this is important to access to our map in fragment we use SupportMapFragment as cast
            map = supportMapFragment.getMap(); //finally we retrieve our map
            if (map != null) {
                setupMap();
            }
        }
    }

    private void setupMap() {
        map.setMyLocationEnabled(true);
       moveToMyLocation();
    }

    /**
     * Precondition: latestLocation is non-null. Zoom level 13 is applied.
     */
    private void moveToMyLocation() {

        // Overwriting latAwal and lngAwal here means a later refresh posts the newest fix to the
        // nearest-bus service, while the route origin stays start.
        latAwal = latestLocation.latitude;
        lngAwal = latestLocation.longitude;

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                latAwal, lngAwal), 13));
    }

    /**
     * Only the first fix adds the marker and starts the route lookup. Later fixes just update
     * latestLocation, which jemput and saveBooking read.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {

        @Override
        public void onMyLocationChange(Location location) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            LatLng loc = new LatLng(lat, lng);
            // latestLocation is kept as a field because jemput, saveBooking and moveToMyLocation
            // read it outside this callback.
            latestLocation = new LatLng(lat, lng);
            if(ourMarker == null)
            {
                // The marker stays at the first fix; later fixes do not move it.
                ourMarker = map.addMarker(new MarkerOptions().position(loc).title("Location").snippet("Lokasi Anda").icon(BitmapDescriptorFactory.fromResource(R.drawable.orang)));
                if (lati == null){
                    if (latestLocation != null){
                        latAwal = latestLocation.latitude;
                        lngAwal = latestLocation.longitude;
                        // Without lati, the checkpoint and the route origin are both the user's
                        // own position.
                        start = new LatLng(latAwal, lngAwal);
                        checkpoint = new LatLng(latAwal, lngAwal);
                        new DirectionMyLockToBus().execute();
                    } else {
                        toast("Mohon Maaf Tidak Dapat Menemukan Lokasi Anda");
                    }
                } else {
                    latAwal = latestLocation.latitude;
                    lngAwal = latestLocation.longitude;
                    start = new LatLng(latAwal, lngAwal);
                    // When lati holds a value, the checkpoint uses lati and lngi while the origin
                    // stays the user's position.
                    checkpoint = new LatLng(lati, lngi);
                    new DirectionMyLockToBus().execute();
                }

                if (map != null) {
                    // Zoom 13 matches the level used by moveToMyLocation.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 13.0f));
                }
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the connectivity check on every resume; the map request is skipped once map is
        // set.
        pageSetup(this);
        // Any other result means Play services are unavailable or need attention.
        int resCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if(resCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resCode, this, 1).show();
        }
    }

    /** Like jemput, the route lookup needs the first location fix, which sets start. */
    public void refresh(View v){
        if(start == null){
            toast("Tunggu sedang mencari lokasi Anda. .");
        } else {
            // Each run draws new markers and another polyline without removing the old ones, so
            // repeated refreshes stack them on the map.
            new DirectionMyLockToBus().execute();
        }
    }

    public void jemput(View v){
        if(latestLocation == null){
            toast("Tunggu sedang mencari lokasi Anda. .");
        } else {
            // The buttons switch as soon as the request starts, before the server answers and
            // whatever its reply.
            new saveBooking().execute();
            btnJemput.setVisibility(View.GONE);
            btnSudahJemput.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    public void sudahjemput(View v){
        new updateBooking().execute();
    }

    public void cancelbus(View v){
        new cancelBooking().execute();
    }

    /**
     * Needs checkpoint, end and listDirections set, which holds because onPostExecute calls it
     * only after a lookup produced points. Draws the checkpoint marker, then a blue polyline of
     * width 5 through the points in list order, then the bus marker titled with lokasi.
     */
    public void gambarDirection() {
        map.addMarker(new MarkerOptions().position(checkpoint)
                .title("Lokasi Checkpoint").icon(BitmapDescriptorFactory.fromResource(R.drawable.orang)));
        PolylineOptions line = new PolylineOptions().width(5)
                .color(Color.BLUE);
        for(int i=0;i<listDirections.size();i++) {
            line.add(listDirections.get(i));
        }
        map.addPolyline(line);

        map.addMarker(new MarkerOptions().position(end)
                .title(lokasi).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));

    }

    private void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs both network calls off the main thread and only writes fields; all drawing waits for
     * onPostExecute.
     */
    private class DirectionMyLockToBus  extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {

            // Defaults that become end when the data array has no rows.
            double latitude  = -6.914744;
            double longitude = 107.60981;
            Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("latitude", String.valueOf(latAwal));
            parameter.put("longitude", String.valueOf(lngAwal));
            parameter.put("jurusan", String.valueOf(jurusan));
            parameter.put("format", "json");

            try {
                String result = HttpUtil.post(NEAREST_URL, parameter);
                try {
                    JSONObject json = new JSONObject(result);
                    // getting Array of Data
                    JSONArray mLokasi = json.getJSONArray("data");
                    // Each row overwrites latitude, longitude and lokasi, so the last row wins:
                    // with rows A then B, end is B's position and the bus marker shows B's place.
                    for(int i = 0; i < mLokasi.length(); i++){
                        JSONObject c = mLokasi.getJSONObject(i);
                        latitude = Double.parseDouble(c.getString("latitude"));
                        longitude = Double.parseDouble(c.getString("longitude"));
                        lokasi = c.getString("place");
                    }
                    end = new LatLng(latitude, longitude);

                    String URL = "https://maps.googleapis.com/maps/api/directions/json?";
                    // start is set by the first location fix, before any lookup starts.
                    // The response language is requested as ID.
                    String paramet = "origin="+start.latitude+","+start.longitude+"&destination="+end.latitude+","+end.longitude+"&sensor=true&units=metric&language=ID";
                    String url = URL + paramet;
                    // JSONParser fetches the Directions reply itself; the parsed points and the
                    // distance and duration strings go into the shared fields for onPostExecute.
                    JSONParser jParserDirection = new JSONParser();
                    JSONObject jsonDirection = jParserDirection
                            .getJSONFromUrl(url);
                    listDirections = jParserDirection.getDirection(jsonDirection);
                    listJarakDurasi = jParserDirection.getJarakDurasi(jsonDirection);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is logged whenever the post returned, whether or not it parsed.
                Log.i("NBD", "Json Location Response: " + result);
            } catch (IOException e) {
                // A failed post leaves every shared field unchanged, so onPostExecute draws
                // nothing new; it only redraws an earlier route if one exists.
                e.printStackTrace();
            }

            return null;
        }

        protected void onPreExecute() {
            // Showing progress dialog
            super.onPreExecute();
            pDialog = new ProgressDialog(NearestBusMaps.this);
            pDialog.setMessage("Loading....");
            // The user may dismiss the dialog while the task keeps running.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected void onPostExecute (Void aVoid){
            super.onPostExecute(aVoid);
            // Nothing is drawn until a lookup has produced route points; listJarakDurasi.get(2)
            // below assumes at least three entries.
            if (listDirections != null && listDirections.size() > 0) {
                gambarDirection();
                // Moves the camera to the newest fix, which also updates latAwal and lngAwal for
                // the next lookup.
                moveToMyLocation();
                TextView ETLokasiAnda = (TextView) findViewById(R.id.LokasiAnda);
                ETLokasiAnda.setMovementMethod(new ScrollingMovementMethod());
                String tampil = "JALUR BIRU";
                tampil = tampil + "\n" + "Jarak Anda - Bus : " + "\n" + listJarakDurasi.get(2);
                ETLokasiAnda.setText(tampil);
            }

            // Dismissed whether or not a route was drawn.
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens MainBusActivity and finishes this screen, then still passes the event
        // to the default handler.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(NearestBusMaps.this, MainBusActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the stored email and the user's latest position as a pickup request. jemput ensures
     * latestLocation is non-null before starting this.
     */
    public class saveBooking extends AsyncTask<JemputBusModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NearestBusMaps.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();


        }

        @Override
        protected BasicExtendedStatus doInBackground(JemputBusModel... jemputBusModels) {
            // The request is built from the saved email, null if none was stored, and the fix held
            // in latestLocation at the moment the task runs.
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String email = settings.getString("email", null);
            JemputBusModel jbm = new JemputBusModel();
            jbm.setEmail(email);
            jbm.setLatitude(latestLocation.latitude);
            jbm.setLongitude(latestLocation.longitude);

            BasicExtendedStatus bes = APIWrapper.saveJemputBus(jbm);
            return bes;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            // The server's message is shown as it comes; the Ok button only closes the dialog.
            AlertDialog.Builder builder =  new AlertDialog.Builder(NearestBusMaps.this);
            builder
                    .setTitle("Rayo Shuttle")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });

            builder.show();

        }
    }

    /**
     * Tells the server the pickup has happened, identified only by the saved email; the reply
     * message is shown in the same kind of dialog as saveBooking.
     */
    public class updateBooking extends AsyncTask<JemputBusModel, Void, BasicExtendedStatus>{

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NearestBusMaps.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected BasicExtendedStatus doInBackground(JemputBusModel... jemputBusModel) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String email = settings.getString("email", null);
            JemputBusModel jbm = new JemputBusModel();
            jbm.setEmail(email);

            BasicExtendedStatus bes = APIWrapper.updateJemputBus(jbm);
            return bes;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            AlertDialog.Builder builder =  new AlertDialog.Builder(NearestBusMaps.this);
            builder
                    .setTitle("Rayo Shuttle")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });

            builder.show();

        }
    }

    /**
     * Cancels the pickup request for the saved email; no position is sent, and the reply message
     * is shown in a dialog like the other two tasks.
     */
    public class cancelBooking extends AsyncTask<JemputBusModel, Void, BasicExtendedStatus>{
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NearestBusMaps.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected BasicExtendedStatus doInBackground(JemputBusModel... jemputBusModels) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String email = settings.getString("email", null);
            JemputBusModel jbm = new JemputBusModel();
            jbm.setEmail(email);

            BasicExtendedStatus bes = APIWrapper.cancelJemputBus(jbm);
            return bes;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            AlertDialog.Builder builder =  new AlertDialog.Builder(NearestBusMaps.this);
            builder
                    .setTitle("Rayo Shuttle")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });

            builder.show();

        }
    }
    
}
