/*
 * Robolectric tests that open the main, taxi and bus map screens, leave them in several ways or
 * start them with no location, and check the markers on each screen's SupportMapFragment and the
 * toasts shown. Each test starts after the signIn step. The map helper finds the fragment by
 * R.id.fragment_map. markersLater keeps a reference to the map, destroys the screen and later
 * reads the markers again, so the lists from before and after leaving can be compared with equals.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.booking.BookingListStatus;
import com.zenletia.user.booking.MainBooking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The taxi, bus and booking map screens: leaving them early or late, and starting without a fix. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Before
    public void signIn() {
        Device.signIn();
    }

    /**
     * If the layout has no fragment under R.id.fragment_map, findFragmentById gives null, the cast
     * passes it through, and getMap throws a NullPointerException.
     */
    private static GoogleMap map(ActivityController<? extends FragmentActivity> screen) {
        return ((SupportMapFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map)).getMap();
    }

    /** Destroys the left screen, lets five seconds and more pass, and returns the markers then. */
    private static List<Marker> markersLater(ActivityController<? extends FragmentActivity> left) {
        // The map is taken before destroy, so the same GoogleMap object can still be read after
        // the screen is gone.
        GoogleMap map = map(left);
        left.pause().stop().destroy();
        // Six seconds of main-looper time give any work posted with a delay up to that long a
        // chance to run. A left screen that still fetched taxis or buses would then change the
        // list the caller compares.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Device.settle();
        return map.getMarkers();
    }

    /**
     * There are no assertions here: the test passes as long as opening each screen, leaving it at
     * once and the closing settle throw nothing.
     */
    @Test
    public void leavingBeforeTheMapIsReadyGoesOn() {
        Device.locate(-6.914744, 107.60981);
        // The screen is built with create, start and resume rather than setup(), and left straight
        // away, before its map is ready.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        Device.tapDrawerItem(main, "Status Booking");
        Device.next(main, BookingListStatus.class);

        MainTaxiActivity taxi = Robolectric.buildActivity(MainTaxiActivity.class).create().start().resume().get();
        taxi.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.next(taxi, MainTicketLayout.class);

        MainBusActivity bus = Robolectric.buildActivity(MainBusActivity.class).create().start().resume().get();
        Device.tapDrawerItem(bus, "Logout");
        Device.next(bus, LoginActivity.class);
        Device.settle();
    }

    @Test
    public void leftScreensStopAskingForTaxisAndBuses() {
        Device.locate(-6.914744, 107.60981);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        List<Marker> taxis = map(main).getMarkers();
        // At least two markers must be on the map before the screen is left.
        assertTrue(taxis.size() > 1);
        main.get().findViewById(R.id.btnCaribusterdekat).performClick();
        Device.next(main.get(), MainBooking.class);
        // List equality is checked element by element. The markers six seconds after destroy must
        // therefore be the same, in the same order, as those read before btnCaribusterdekat was
        // clicked.
        assertEquals(taxis, markersLater(main));

        // The same check repeats for the taxi screen, left through the drawer, and for the bus
        // screen, left with the back key.
        ActivityController<MainTaxiActivity> taxi = Robolectric.buildActivity(MainTaxiActivity.class).setup();
        Device.settle();
        taxis = map(taxi).getMarkers();
        Device.tapDrawerItem(taxi.get(), "Bhinneka Home");
        Device.next(taxi.get(), MainTicketLayout.class);
        assertEquals(taxis, markersLater(taxi));

        ActivityController<MainBusActivity> bus = Robolectric.buildActivity(MainBusActivity.class).setup();
        Device.settle();
        List<Marker> buses = map(bus).getMarkers();
        bus.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.next(bus.get(), MainTicketLayout.class);
        assertEquals(buses, markersLater(bus));
    }

    @Test
    public void withoutAProviderFixTheTaxisFollowTheMapsFix() {
        Device.locate(-6.914744, 107.60981);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        List<Marker> before = map(main).getMarkers();
        LocationManager manager = (LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is cleared for both the GPS and passive providers after the
        // screen has drawn its markers.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Device.settle();

        List<Marker> after = map(main).getMarkers();
        assertEquals(before.size(), after.size());
        // The count must stay the same while the marker at index 1 is a new object, so the markers
        // were rebuilt. This needs at least two markers, or get(1) throws.
        assertNotSame(before.get(1), after.get(1));
    }

    @Test
    public void withoutAnyFixTheScreensStayAndSaySo() {
        // Device.open is given null for the location, and each screen must show the location toast
        // and keep running.
        MainTaxiActivity taxi = Device.open(MainTaxiActivity.class, null);
        assertTrue(ShadowToast.showedToast("Maaf kami tidak dapat menemukan lokasi anda!"));
        assertFalse(taxi.isFinishing());

        // The toast record is reset so that the bus check cannot pass on the toast the taxi screen
        // showed.
        ShadowToast.reset();
        MainBusActivity bus = Device.open(MainBusActivity.class, null);
        assertTrue(ShadowToast.showedToast("Maaf kami tidak dapat menemukan lokasi anda!"));
        assertFalse(bus.isFinishing());
    }
}
