/*
 * Shows a map page where the user picks a route and a waiting point, and sees buses near them that
 * are refreshed on a timer. onCreate starts several background tasks: one finds the device's last
 * known location, two fill the route and checkpoint spinners from the API, and one fetches a fixed
 * Bandung to Cirebon road route that is drawn once the map is ready. pageSetup builds the side
 * drawer and, when the map is ready, starts a Handler loop that runs RefreshNearestLocation again
 * and again to redraw the bus markers. The waiting point is picked in MainMaps, comes back through
 * onActivityResult, and is reverse-geocoded into the text field. Tasks share state through
 * Activity fields, and the search button passes the selected route position to NearestBusMaps.
 */
package com.zenletia.user.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.feedback.Feedback;
import com.zenletia.user.helper.Constant;
import com.zenletia.user.helper.JSONParser;
import com.zenletia.user.maps.MainMaps;
import com.zenletia.user.model.json.ListJurusan;
import com.zenletia.user.model.json.NearestBus;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainBusActivity extends Page {
    /**
     * Last known location found by WaitingMyLoc; written on its background thread and read in its
     * onPostExecute.
     */
    Location myLo;
    /**
     * Both set from myLo only when WaitingMyLoc finds a location; they stay null otherwise.
     */
    LatLng myLoc;
    /**
     * Newest fix from the map's location listener, used by RefreshNearestLocation as the fallback
     * position when no provider has a last known location.
     */
    LatLng latestLocation;
    LatLng start;
    /**
     * Waiting point returned by MainMaps in onActivityResult.
     */
    LatLng currlok;
    private LatLng end; //variable untuk memnyimpan koordinate lokasi tunggu
    /**
     * Both onActivityResult and the location listener write these, so they hold whichever ran
     * last.
     */
    private double lat, lng; // variable untuk latitude dan longitude
    /**
     * Request code that ties the MainMaps launch to the branch in onActivityResult.
     */
    public static final int ADD_MAP_KEY = 1;
    /**
     * Re-posts itself through mapHandler; both must be removed together to stop the loop.
     */
    private Runnable refreshNearestRunnable;
    /**
     * Set in RefreshNearestLocation.onPreExecute on each cycle and read by that task's
     * doInBackground.
     */
    protected Location myLocation;
    private GoogleMap googleMap;
    /**
     * Parallel lists: index i of jurusan matches jurusanLatitude.get(i) and
     * jurusanLongitude.get(i), and the same holds for checkpoint; a spinner position indexes all
     * three.
     */
    ArrayList<String> jurusan, checkpoint;
    ArrayList<Double>jurusanLatitude,jurusanLongitude, checkpointLatitude, checkpointLongitude;
    /**
     * latLangAsal is written by the reverse geocoding task (the queried point) and by the
     * checkpoint spinner, so the later writer wins.
     */
    LatLng latLangTujuan, latLangAsal;
    LinearLayout linearTunggu;
    EditText edtLokasiTunggu;
    ImageView imgPinTunggu;
    private Marker ourMarker;
    /**
     * Markers from the latest refresh only; each refresh removes them from the map before adding
     * new ones.
     */
    private ArrayList<Marker> BusMarkers;
    /**
     * Created in onMapReady, so it is null until the map is ready, which is why logout and
     * onDestroy check it.
     */
    private Handler mapHandler;
    String alamatAsal, alamatTujuan;
    Spinner spinJurusan, spinCheckpoint;
    ProgressDialog pDialog;
    /**
     * Route points filled by DirectionBdgToCrb on its background thread and drawn by
     * gambarDirection.
     */
    private List<LatLng> listDirections;
    /**
     * Null until the route spinner's selection listener runs; while it is null the search button
     * does nothing.
     */
    Integer jurusanint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location search starts before pageSetup, with a progress dialog of its own; the
        // route task uses the pDialog field.
        setContentView(R.layout.main_bus_layout);
        //memulai asynctask untuk mencari lokasi user
        new WaitingMyLoc().execute();

        pageSetup(this);



        // The lists are created before the spinner tasks start, because those tasks' onPostExecute
        // appends to them.
        jurusan = new ArrayList<>();
        checkpoint = new ArrayList<>();
        jurusanLatitude  = new ArrayList<>();
        jurusanLongitude  = new ArrayList<>();
        checkpointLatitude  = new ArrayList<>();
        checkpointLongitude  = new ArrayList<>();


        spinJurusan = (Spinner) findViewById(R.id.spinnerJurusan);
        spinCheckpoint = (Spinner) findViewById(R.id.spinnerCheckpoint);
        linearTunggu = (LinearLayout)findViewById(R.id.linearTungguBawah);
        edtLokasiTunggu = (EditText)findViewById(R.id.edtLokasiTunggu);
        imgPinTunggu = (ImageView)findViewById(R.id.imgPinTunggu);
        Button btn_booking = (Button)findViewById(R.id.btnCaribusterdekat);



        // Each task hands its result back on the main thread, so the spinners stay empty and the
        // route undrawn until their task finishes.
        new SpinnerJurusan().execute();
        new SpinnerCheckpoint().execute();
        new DirectionBdgToCrb().execute();



        // The row, its text field and its pin all open MainMaps with ADD_MAP_KEY, so each chosen
        // point arrives in onActivityResult.
        linearTunggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainBusActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });

        edtLokasiTunggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the whole row its pressed look when a child view is tapped.
                linearTunggu.setPressed(true);
                startActivityForResult(new Intent(MainBusActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });

        imgPinTunggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearTunggu.setPressed(true);
                startActivityForResult(new Intent(MainBusActivity.this, MainMaps.class), ADD_MAP_KEY);
            }
        });



        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // jurusanint is the spinner position, a 0-based index into the list order the
                    // API returned, and not an id from the data.
                    if (jurusanint != null) {

                        Intent intent = new Intent(MainBusActivity.this, NearestBusMaps.class);
                        intent.putExtra("jurusan", jurusanint);
                        startActivity(intent);
                    }
                }





        });
    }

    @Override
    public void pageSetup(Context context) {
        // The toolbar must be the support action bar before the drawer attaches its toggle to it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

//          set Left Drawer Menu
        Drawer.Result result = new Drawer()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar)
                .withHeader(R.layout.header)
                .withActionBarDrawerToggle(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Bhinneka Home").withTag("HOME").withIcon(R.mipmap.ic_launcher),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Contact Us").withTag("CONTACT").withIcon(R.drawable.ic_contact_phone_black_18dp),
                        new SecondaryDrawerItem().withName("Feedback").withTag("FEEDBACK").withIcon(R.drawable.ic_assignment_black_18dp),
                        new SecondaryDrawerItem().withName("Reset Pass").withTag("RESET").withIcon(R.drawable.ic_pass_black_18dp),
                        new SecondaryDrawerItem().withName("Logout").withTag("LOGOUT").withIcon(R.drawable.ic_exit_to_app_black_18dp),
                        new SecondaryDrawerItem().withName("Share Bhinneka Transport Apps :)").withTag("SHARE").withIcon(R.drawable.ic_share_black_18dp)

                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // Each drawer item's tag string picks the action; an unknown tag falls
                        // through and only the toast below runs.
                        switch (iDrawerItem.getTag().toString()){
                            case "HOME":
                                home();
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
                        }
                        // Runs after every item, including those whose action already finished
                        // this page.
                        Toast.makeText(context,iDrawerItem.getTag().toString(),Toast.LENGTH_LONG).show();
                    }
                })
                .build();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);

        super.pageSetup(context);

        // The map callback is registered only while no map is stored; onMapReady then stores it,
        // so a later call skips this block.
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Stored in the field because the route drawing, the location listener and the
                    // refresh task all add markers through it.
                    MainBusActivity.this.googleMap = googleMap;
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    googleMap.getUiSettings().setCompassEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    googleMap.setMyLocationEnabled(true);
                    // The listener is only attached here, after the map exists, so its uses of
                    // googleMap run on a ready map.
                    googleMap.setOnMyLocationChangeListener(myLocationChangeListener);

                    // Created inside onMapReady, which runs on the main thread, so the posted
                    // runnables also run there and may start AsyncTasks.
                    mapHandler = new Handler();
                    refreshNearestRunnable = new Runnable() {
                        @Override
                        public void run() {
                            new RefreshNearestLocation().execute();
                            // The runnable re-posts itself every 5000 ms, so a new
                            // RefreshNearestLocation starts every five seconds, until logout() or
                            // onDestroy removes the callback.
                            mapHandler.postDelayed(refreshNearestRunnable, Constant.WAIT_GET_NEAREST_BUS);
                        }
                    };
                    // The first refresh runs at once; later ones follow at the delay set by
                    // Constant.WAIT_GET_NEAREST_BUS.
                    refreshNearestRunnable.run();
                }
            });
        }

        // Must exist before any RefreshNearestLocation result arrives, since its onPostExecute
        // walks this list without a null check.
        BusMarkers = new ArrayList<>();

        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        detectGpsEnabled(locationManager);

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        internetConnPage(connectivityManager);
    }

    /**
     * finish only marks this page to close; the startActivity after it still runs.
     */
    private void home() {
        finish();
        Intent i=new Intent(this,MainTicketLayout.class);
        startActivity(i);

    }

    /**
     * email is null if it was never stored and an empty string after logout; either is passed on
     * as is.
     */
    private void feedback() {
        //ambil email nya dulu untuk dibawa
        SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
        String email = settings.getString("email", null);

        finish();
        Intent i=new Intent(this,Feedback.class); //kirim email sebagai input menuju feedback
        i.putExtra("email",email);
        startActivity(i);
    }

    private void contact() {
        Intent i  = new Intent(this, ContactActivity.class);
        startActivity(i);
    }

    private void reset(){
        Intent i  = new Intent(this, ResetActivity.class);
        startActivity(i);
    }

    /**
     * Clears the login by writing empty strings, not by removing the keys, and commit writes them
     * before going on.
     */
    public void logout() {
        //menghapus isi dari sharedpreference berarti log out dari aplikasi
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("email", "");
        edit.putString("user_id", "");
        edit.commit();

        // Stops the five-second refresh loop so it does not keep running after logout. The
        // handler only exists once the map is ready.
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent i=new Intent(this,LoginActivity.class);
        startActivity(i);
    }

    /**
     * Opens the system chooser so the user picks the app that sends the plain text.
     */
    public void share(){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Transport Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Transport Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Transport Apps"));
    }

    //Parameter
    //requestCode, resultCode, data
    //requestCode : mendefinisikan dari mana data yg dikembalikan
    //resultCode : status ketika aksi ini berhasil
    //resultCode = RESULT_OK on success
    //           = RESULT_CANCELED on failure
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ADD_MAP_KEY with RESULT_OK is handled; a cancelled pick leaves the earlier point
        // and text in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_MAP_KEY) {
            if (resultCode == RESULT_OK) {
                //ambil koordinate dari googlemaps
                lat = data.getExtras().getDouble("lat");
                lng = data.getExtras().getDouble("lng");

                currlok = new LatLng(lat, lng); //ambil lat dan lng
                end = new LatLng(lat, lng);
                // The lookup fills edtLokasiTunggu and alamatAsal, and also sets latLangAsal to
                // this point.
                new ReverseGeocodingTaskDari(getBaseContext()).execute(currlok);
            }
        }
    }

    /**
     * Requires googleMap to be already set by onMapReady; the route task calls it through
     * getMapAsync, since the route may finish loading before the map is ready. Draws the Bandung
     * terminal pin, the route as a 5 px blue polyline in the order returned, then the Cirebon
     * terminal pin.
     */
    public void gambarDirection(){
        LatLng bdg, crb;
        bdg = new LatLng(-6.902582, 107.6545193);
        crb = new LatLng(-6.7251954,108.5390485);

        googleMap.addMarker(new MarkerOptions().position(bdg)
                .title("Terminal Cicaheum Bandung").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_term_bdg)));

        PolylineOptions line= new PolylineOptions().width(5).color(Color.BLUE);
        // Points are added in list order, so the line follows the route in the order the
        // Directions response listed them.
        for(int i=0;i<listDirections.size();i++){
            line.add(listDirections.get(i));
        }
        googleMap.addPolyline(line);

        googleMap.addMarker(new MarkerOptions().position(crb)
                .title("Terminal Harjamukti Cirebon").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_term_crb)));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainTicketLayout and finishes this page; the key is then still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i=new Intent(this,MainTicketLayout.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back, home and feedback finish this page, so the refresh loop stops here at the latest. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
    }

    /**
     * Fetches the one fixed route between the two terminals once per onCreate; the same
     * coordinates appear in gambarDirection.
     */
    private class DirectionBdgToCrb extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String URL = "https://maps.googleapis.com/maps/api/directions/json?";
            double bdglat = -6.902582;
            double bdglng = 107.6545193;

            double crblat = -6.7251954;
            double crblng = 108.5390485;
            // The Directions API reads "lat,lng". Example:
            // origin=-6.902582,107.6545193&destination=-6.7251954,108.5390485, avoiding highways,
            // metric units, Indonesian text.
            String uri = URL + "origin=" + bdglat + "," + bdglng
                    + "&destination=" + crblat + "," + crblng
                    + "&sensor=true&avoid=highways&units=metric&language=ID";
            JSONParser jParserDirection = new JSONParser();
            // getDirection turns the JSON response into the LatLng list that gambarDirection
            // draws.
            JSONObject jsonDirection= jParserDirection.getJSONFromUrl(uri);
            listDirections = jParserDirection.getDirection(jsonDirection);
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            //pending untuk loading bar
            pDialog = new ProgressDialog(MainBusActivity.this);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // listDirections is filled in doInBackground and must not be null here. The route is
            // drawn once the map is ready, which may be after this.
            if(listDirections.size()>0){
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        gambarDirection();
                    }
                });
            }

            // Dismissed whether or not a route was found.
            pDialog.dismiss();
        }
    }

    /**
     * Searches the enabled providers for a last known location, stopping at the first one found or
     * after about one second.
     */
    private class WaitingMyLoc extends AsyncTask<Void, Void, LatLng> {
        // Its own dialog, so that this task does not dismiss the route task's one.
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            //pending untuk loading bar
            pDialog = new ProgressDialog(MainBusActivity.this);
            pDialog.setMessage("Mencari Lokasi Anda...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected LatLng doInBackground(Void... params) {
            // This local timestamp is the start of the one-second budget; it is not the LatLng
            // field of the same name.
            long start = System.currentTimeMillis();

            //cari koordinat GPS
            LocationManager locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, so with all providers off the loop
            // never runs and myLo stays null.
            List<String> provider_list=locationManager.getProviders(true);
            for (int i = 0; i<provider_list.size();i++ ){
                // Example: with providers gps and network, if gps has no cached fix and network
                // does, myLo comes from network.
                myLo = locationManager.getLastKnownLocation(provider_list.get(i));
                if (myLo!=null) break;
                else if (i > provider_list.size()) break;
                else if (1000 + start < System.currentTimeMillis()) break;
            }
            // The result goes back through the myLo field, not the return value.
            return null;
        }

        protected void onPostExecute(LatLng result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (myLo == null){
                // The page stays: the routes and spinners work without it, and the map's location
                // listener places the user once a fix arrives.
                Toast.makeText(MainBusActivity.this, "Maaf kami tidak dapat menemukan lokasi anda!", Toast.LENGTH_SHORT).show();
            } else {
                myLoc = new LatLng(myLo.getLatitude(), myLo.getLongitude());
                start = new LatLng(myLo.getLatitude(), myLo.getLongitude());
                // The device location is turned into an address that fills the waiting point field
                // until the user picks another.
                new ReverseGeocodingTaskDari(getBaseContext()).execute(myLoc);
            }
        }

    }

    //pada bagian ini untuk reverse geocoding nama tmpt dari koordinat2 yg di peroleh
    private class ReverseGeocodingTaskDari extends AsyncTask<LatLng, Void, String>{
        /**
         * Passed in by both callers, the application base context.
         */
        Context mContext;
        public ReverseGeocodingTaskDari(Context context){
            super();
            mContext = context;
        }

        // Finding address using reverse geocoding
        @Override
        protected String doInBackground(LatLng... params) {
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            // Set before the request, so latLangAsal holds the queried point even when the lookup
            // fails.
            latLangAsal = new LatLng(latitude,longitude);

            // Stays empty when the status is not OK or an exception occurs, so the caller gets an
            // empty string and never null.
            String addressText = "";


            try {
                // The Geocoding API takes latlng as "lat,lng", the same order as the Directions
                // request.
                String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true";
                JSONParser jParser = new JSONParser();
                JSONObject jObj = jParser.getJSONFromUrl(url);

                String stat = jObj.getString("status");

                if (stat.equalsIgnoreCase("OK")) {
                    // Only the first result is used; the API lists results in its own order.
                    JSONObject firstResult = jObj.getJSONArray("results").getJSONObject(0);
                    addressText = firstResult.getString("formatted_address"); //alamat panjang tmpt
                }

            } catch (Exception e) {
                // Any failure, including a network error or a missing key in the JSON, is printed
                // and ends with the empty text.
                e.printStackTrace();
            }

            return addressText;
        }


        // menampilkan alamat hasil reverse geocoding pada kolom lokasi tunggu
        @Override
        protected void onPostExecute(String addressText) {
            // An empty result clears the field instead of keeping an older address.
            edtLokasiTunggu.setText(""+addressText);
            alamatAsal=addressText;

        }

    }

    /**
     * Loads the checkpoint list for the stored user_id and fills spinCheckpoint with its parallel
     * coordinate lists.
     */
    private class SpinnerCheckpoint extends AsyncTask<Void, Void, List> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected List doInBackground(Void... params) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            // user_id is null if it was never stored and empty after logout; it is passed to the
            // API as is.
            String user_id = settings.getString("user_id", null); //panggil user_id

            ListJurusan listBus = APIWrapper.getCheckpoint(user_id);
            List array_list = new ArrayList();

            Log.i("NBD", "Result List Book Resp : " + (listBus != null ? listBus.getData().length : 0));

            // A null list signals that the API call failed, while an empty list means no data;
            // onPostExecute shows the same toast for both.
            if (listBus != null) {
                for (int i=0; i < listBus.getData().length; i++) {
                    array_list.add(listBus.getData()[i]);
                }
            } else {
                array_list = null;
            }

            return array_list;
        }

        protected void onPostExecute(List result) {
            super.onPostExecute(result);

            Log.i("NBD", "Result Response: " + (result != null ? result.size() : 0));

            // Appends to the lists without clearing them; this task runs once per onCreate, so
            // each entry is added once.
            if (result != null && result.size()>0){
                for(int i =0; i<result.size(); i++){
                    ListJurusan.Book book = (ListJurusan.Book) result.get(i);
                    checkpoint.add(book.getJurusan());
                    checkpointLatitude.add(Double.valueOf(book.getLatitude()));
                    checkpointLongitude.add(Double.valueOf(book.getLongitude()));
                }


                spinCheckpoint.setAdapter(new ArrayAdapter(MainBusActivity.this,android.R.layout.simple_spinner_dropdown_item, checkpoint));
                spinCheckpoint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Example: selecting position 2 sets latLangAsal from
                        // checkpointLatitude.get(2) and checkpointLongitude.get(2), the third API
                        // entry.
                        latLangAsal = new LatLng(checkpointLatitude.get(position),
                                checkpointLongitude.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }else{
                Toast.makeText(MainBusActivity.this,"tidak ada data",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Same steps as SpinnerCheckpoint, but for the route list, whose selection also sets
     * jurusanint.
     */
    private class SpinnerJurusan extends AsyncTask<Void, Void, List> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected List doInBackground(Void... params) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String user_id = settings.getString("user_id", null); //panggil user_id

            ListJurusan listBus = APIWrapper.getJurusan(user_id);
            List array_list = new ArrayList();

            Log.i("NBD", "Result List Book Resp : " + (listBus != null ? listBus.getData().length : 0));

            // As in the checkpoint task, null stands for a failed call and leads to the toast.
            if (listBus != null) {
                for (int i=0; i < listBus.getData().length; i++) {
                    array_list.add(listBus.getData()[i]);
                }
            } else {
                array_list = null;
            }

            return array_list;
        }

        protected void onPostExecute(List result) {
            super.onPostExecute(result);

            Log.i("NBD", "Result Response: " + (result != null ? result.size() : 0));

            // Appends to jurusan and its coordinate lists in API order, so a spinner position maps
            // back to the same entry.
            if (result != null && result.size()>0){
                for(int i =0; i<result.size(); i++){
                    ListJurusan.Book book = (ListJurusan.Book) result.get(i);
                    jurusan.add(book.getJurusan());
                    jurusanLatitude.add(Double.valueOf(book.getLatitude()));
                    jurusanLongitude.add(Double.valueOf(book.getLongitude()));
                }


                spinJurusan.setAdapter(new ArrayAdapter(MainBusActivity.this,android.R.layout.simple_spinner_dropdown_item, jurusan));
                spinJurusan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The destination comes from the parallel lists at the selected position.
                        latLangTujuan = new LatLng(jurusanLatitude.get(position),
                                jurusanLongitude.get(position));
                        // Example: picking the first route stores 0, which the search button
                        // passes to NearestBusMaps as the "jurusan" extra.
                        jurusanint = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }else{
                Toast.makeText(MainBusActivity.this,"tidak ada data",Toast.LENGTH_LONG).show();
            }

        }

    }

    //myLocationChangeListener adalah yang membuat apabila lokasi berganti maka view map akan berganti
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener
            = new GoogleMap.OnMyLocationChangeListener() {

        @Override
        public void onMyLocationChange(Location location) {

            // The newest fix is kept on every call even when the marker does not move, so the
            // refresh task's fallback stays current.
            lat = location.getLatitude();
            lng = location.getLongitude();
            final LatLng latLng = new LatLng(lat, lng);
            latestLocation= new LatLng(lat, lng);
            // Only the first fix adds the marker and moves the camera to zoom 13. Later fixes
            // update lat, lng and latestLocation, but the marker does not move.
            if(ourMarker==null){
                ourMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Location")
                        .snippet("Lokasi Anda")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.orang)));

                if(googleMap!=null){
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }
            }

        }
    };

    /**
     * One refresh cycle: finds a position, asks the API for buses near it, and replaces the bus
     * markers on the map.
     */
    private class RefreshNearestLocation extends AsyncTask<Void,Void,List>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on each cycle, so a location that appears after startup is picked up at the
            // next refresh.
            LocationManager locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
            List<String> provider_list=locationManager.getProviders(true);
            // The first enabled provider that has a last known location wins. This runs on the
            // main thread.
            myLocation = null;
            for (int i = 0; i<provider_list.size() && myLocation == null;i++ ){
                myLocation = locationManager.getLastKnownLocation(provider_list.get(i));
            }
        }

        protected List doInBackground(Void... params) {
           NearestBus listBus = null;

            // The device fix is preferred. Without it, the position from the map's location
            // listener is used. ourMarker and latestLocation are set together there, so a
            // non-null marker means latestLocation is set. With neither, no request is made and
            // an empty list is returned.
            if(myLocation != null){

               // The request uses the provider's last known fix, which may be older than the map's
               // live position.
               listBus = APIWrapper.getBusList(myLocation.getLatitude(), myLocation.getLongitude());
            } else if(ourMarker != null){
                listBus = APIWrapper.getBusList(latestLocation.latitude, latestLocation.longitude);
            }

            // The list is never null, so onPostExecute can call size on it without a check.
            List array_list = new ArrayList();

            if (listBus != null) {
                for (int i = 0; i < listBus.getData().length; i++) {
                    array_list.add(listBus.getData()[i]);
                }
            }

            return array_list;
        }

        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Old markers are removed first, so the map shows only the buses from this result.
            for (int i = 0;i<BusMarkers.size();i++){
                BusMarkers.get(i).remove();
            }
            BusMarkers.clear();
            // Each bus becomes a marker titled with its place and with its fleet text as the
            // snippet, and is kept for removal next cycle.
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    NearestBus.Bus bus  = (NearestBus.Bus)result.get(i);
                    LatLng latLng = new LatLng(bus.getLatitude(),bus.getLongitude());
                    Marker BusMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(bus.getPlace())
                            .snippet(bus.getArmada())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));
                    BusMarkers.add(BusMarker);
                }
            } else if(result.size() == 0 && BusMarkers.size() == 0){
                // pageContext comes from the Page base class.
                Toast.makeText(pageContext,"Mencari data bus. .",Toast.LENGTH_LONG).show();
            }
        }

    }
}
