/*
 * Shows a map centred on the user and polls for nearby taxis, drawing one marker per taxi returned
 * and replacing them on each poll. onCreate builds the screen only when a non-empty user_id is
 * saved in MySettings; otherwise it logs out to LoginActivity. Once the map is ready, onMapReady
 * creates mapHandler and starts refreshNearestRunnable, which runs RefreshNearestLocation and
 * reposts itself after each Constant.WAIT_GET_NEAREST_TAXI milliseconds. The map's location
 * listener fills lat and lng, which both the taxi query and the booking button use. The status,
 * history, address, feedback and logout items and the back key finish the screen, and polling
 * stops with it.
 */
package com.zenletia.user.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zenletia.user.booking.MainBooking;
import com.zenletia.user.feedback.Feedback;
import com.zenletia.user.helper.Constant;
import com.zenletia.user.model.json.NearestTaxi;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Page {

    private Location location;
    private GoogleMap googleMap;
    /**
     * Latest fix reported by the map's my-location layer; both stay 0.0 until the first fix
     * arrives.
     */
    private double lat;
    private double lng;
    /**
     * Non-null once a first fix has arrived; RefreshNearestLocation uses that to tell whether lat
     * and lng hold a real position.
     */
    private Marker ourMarker;
    /**
     * Markers from the last poll, kept so the next poll can remove them before drawing new ones.
     */
    private ArrayList<Marker> TaxiMarkers;

    /**
     * Runs on the main thread, because mapHandler is created inside onMapReady, which the maps
     * library calls on that thread.
     */
    private Runnable refreshNearestRunnable = new Runnable() {

        @Override
        public void run() {

            new RefreshNearestLocation().execute();
            // Reschedules itself, so polling continues until removeCallbacks is called from
            // status, history, address, logout, the back/home keys, or onDestroy. Each tick starts
            // a new AsyncTask.
            mapHandler.postDelayed(refreshNearestRunnable, Constant.WAIT_GET_NEAREST_TAXI);
        }
    };

    /**
     * Created in onMapReady and null until then, which is why every removeCallbacks call checks
     * it.
     */
    private Handler mapHandler;
    /**
     * Every fix updates lat and lng, but the marker is placed and the camera zoomed to level 13
     * only on the first fix; later fixes leave the marker where it was.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            LatLng loc = new LatLng(lat, lng);

            if (ourMarker == null) {

                ourMarker = googleMap.addMarker(new MarkerOptions()
                        .position(loc)
                        .title("Location")
                        .snippet("Lokasi Anda")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.orang)));
                if (googleMap != null) {

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            loc, 13));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        SharedPreferences sp = this.getSharedPreferences("MySettings", MODE_PRIVATE);

        // logout stores an empty string rather than removing the key, so null and empty both mean
        // no login.
        String user_id = sp.getString("user_id", null);
        if (user_id != null && !user_id.isEmpty()) {
            pageSetup(this);

        } else {
            // logout finishes this activity and opens LoginActivity, so the map and drawer are
            // never built.
            logout();
        }


    }

    @Override
    public void pageSetup(Context context) {


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        //Create the drawer
        Drawer.Result result = new Drawer()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar)
                .withHeader(R.layout.header).withActionBarDrawerToggle(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Bhinneka Taxi").withTag("Taxi").withIcon(R.mipmap.ic_launcher),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Status Booking").withTag("STATUS").withIcon(R.drawable.ic_add_shopping_cart_black_18dp),
                        new SecondaryDrawerItem().withName("History Booking").withTag("HISTORY").withIcon(R.drawable.ic_event_seat_black_18dp),

                        new SecondaryDrawerItem().withName("Alamat Tersimpan").withTag("ADDRESS").withIcon(R.drawable.ic_assignment_black_18dp),
                        new SecondaryDrawerItem().withName("Contact Us").withTag("CONTACT").withIcon(R.drawable.ic_contact_phone_black_18dp),
                        new SecondaryDrawerItem().withName("Feedback").withTag("FEEDBACK").withIcon(R.drawable.ic_exit_to_app_black_18dp),
                        new SecondaryDrawerItem().withName("Logout").withTag("LOGOUT").withIcon(R.drawable.ic_exit_to_app_black_18dp),
                        new SecondaryDrawerItem().withName("Share Bhinneka Taxi Apps :)").withTag("SHARE").withIcon(R.drawable.ic_share_black_18dp)
                )

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {

                        // Dispatches on the tag given to each item above. The Taxi tag matches no
                        // case, and every click, matched or not, is followed by a toast showing
                        // the tag.
                        switch (drawerItem.getTag().toString()) {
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

                            case "LOGOUT":
                                logout();
                                break;
                            case "SHARE":
                                share();
                                break;


                        }
                        Toast.makeText(context, drawerItem.getTag().toString(), Toast.LENGTH_LONG).show();

                    }
                })
                .build();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);

        super.pageSetup(context);
        // Requested only while no map is held, so once googleMap is set a later pageSetup starts
        // no second polling loop.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap customGoogleMap) {
                    googleMap = customGoogleMap;

                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    googleMap.getUiSettings().setCompassEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    // Turns on the my-location layer, whose fixes feed myLocationChangeListener.
                    googleMap.setMyLocationEnabled(true);

                    googleMap.setOnMyLocationChangeListener(myLocationChangeListener);

                    // The handler must exist before the runnable runs, since the runnable reposts
                    // itself through it.
                    mapHandler = new Handler();

                    // Called directly, so the first poll starts now and later ones follow at the
                    // fixed delay.
                    refreshNearestRunnable.run();

                }
            });
        }

        // Each poll's onPostExecute walks this list, so it must be set before the first poll
        // finishes.
        TaxiMarkers = new ArrayList<>();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        detectGpsEnabled(locationManager);

        // Passes the current lat and lng as the start point; they are 0.0 if no map fix has come
        // in yet. The screen then finishes, and onDestroy stops the polling.
        Button btn_booking = (Button) findViewById(R.id.btnCaribusterdekat);
        btn_booking.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(MainActivity.this, MainBooking.class);
                Log.i("NBD", "lat long : " + lat + ", " + lng);
                i.putExtra("latawal", lat);
                i.putExtra("longawal", lng);
                startActivity(i);
                finish();

            }
        });
    }

    private void feedback() {


        // The email comes from the saved login, as on the other screens.
        String email = getSharedPreferences("MySettings", MODE_PRIVATE).getString("email", null);

        // There is no removeCallbacks here; finishing leads to onDestroy, which stops the polling.
        finish();
        Intent intent = new Intent(this, Feedback.class);
        intent.putExtra("email", email);
        startActivity(intent);


    }

    private void status() {
        // mapHandler is only set in onMapReady, so it is null before the map is ready.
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
     * Starts ContactActivity without finishing, so this screen stays underneath and its handler
     * keeps polling while the contact screen is shown.
     */
    private void contact() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);

    }

    public void logout() {

        SharedPreferences sp = this.getSharedPreferences("MySettings", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Empty strings rather than removal; LoginActivity and onCreate both treat an empty value
        // as logged out.
        edit.putString("email", "");
        edit.putString("user_id", "");

        // commit writes synchronously, so the cleared values are stored before LoginActivity
        // starts and reads them.
        edit.commit();
        // the handler only exists once the map is ready
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Offers a plain-text share through the system chooser; this screen stays open.
     */
    public void share() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Taxi Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Taxi Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Taxi Apps"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the polling and finishes, then still passes the key on to super; the home key
        // is handled the same way whenever it arrives here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapHandler != null) {
                mapHandler.removeCallbacks(refreshNearestRunnable);
            }
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (mapHandler != null) {
                mapHandler.removeCallbacks(refreshNearestRunnable);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every way out finishes this screen, the booking button too, so polling stops here at the
     * latest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapHandler != null) {
            mapHandler.removeCallbacks(refreshNearestRunnable);
        }
    }

    private class RefreshNearestLocation extends AsyncTask<Void, Void, List> {

        /**
         * Last known fix from the first enabled provider that has one, looked up on the main
         * thread before the background step; null when no provider has a fix.
         */
        protected Location myLocation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LocationManager locationManager = (LocationManager) MainActivity.this.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);

            // The first enabled provider that has a last fix wins.
            for (int i = 0; i < providers.size() && myLocation == null; i++) {
                myLocation = locationManager.getLastKnownLocation(providers.get(i));
            }
        }

        @Override
        protected List doInBackground(Void... params) {
            // Tries the provider fix first, then the map's lat and lng once ourMarker shows a map
            // fix has arrived; with neither, no request is made and the list comes back empty.
            NearestTaxi nearestTaxi = null;
            if (myLocation != null) {

                nearestTaxi = APIWrapper.getTaxiList(myLocation.getLatitude(), myLocation.getLongitude());
            } else if (ourMarker != null) {
                // lat/lng hold the map's latest fix; the marker may be read on the main thread only.
                nearestTaxi = APIWrapper.getTaxiList(lat, lng);
            }

            List<NearestTaxi.Taxi> list = new ArrayList<>();
            if (nearestTaxi != null) {
                for (int i = 0; i < nearestTaxi.getData().length; i++) {
                    list.add(nearestTaxi.getData()[i]);
                }
            }

            // Never null, so onPostExecute calls size without a check; a null response gives an
            // empty list.
            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Removing every marker from the previous poll first means the map shows only the
            // taxis in the latest response.
            for (int i = 0; i < TaxiMarkers.size(); i++) {
                TaxiMarkers.get(i).remove();
            }

            TaxiMarkers.clear();

            // An empty list, including when no location was known, shows the no-data toast again
            // on every poll.
            if (result.size() > 0) {

                for (int i = 0; i < result.size(); i++) {
                    NearestTaxi.Taxi taxi = (NearestTaxi.Taxi) result.get(i);
                    LatLng loc = new LatLng(taxi.getLatitude(), taxi.getLongitude());

                    // The marker's title shows the taxi's place and its snippet shows the armada
                    // value.
                    Marker TaxiMarker = googleMap.addMarker(new MarkerOptions()
                            .position(loc)
                            .title(taxi.getPlace())
                            .snippet(taxi.getArmada())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_mark)));

                    TaxiMarkers.add(TaxiMarker);
                }
            } else {
                Toast.makeText(pageContext, "tidak ada data", Toast.LENGTH_LONG).show();
            }
        }
    }
}
