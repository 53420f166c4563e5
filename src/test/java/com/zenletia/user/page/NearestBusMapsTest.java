/*
 * Robolectric tests for NearestBusMaps that check the marker and route on its map, the distance
 * text, the pickup buttons, and what happens with no location. The @Before step signs in, sets a
 * location, opens MainBusActivity and clicks btnCaribusterdekat, keeping the started intent in
 * cariBus. buka then builds NearestBusMaps from that intent. tekan clicks a button, reads the
 * newest AlertDialog's message and presses its positive button, so consecutive tekan calls each
 * return the message of the dialog their own click produced.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenletia.user.Device;
import com.zenletia.user.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearestBusMapsTest {

    /**
     * Filled fresh by bukaDariPetaBis before every test. Each test therefore opens NearestBusMaps
     * from the intent MainBusActivity really started, not from one built by hand.
     */
    private Intent cariBus;

    @Before
    public void bukaDariPetaBis() {
        Device.signIn();
        Device.locate(-6.914744, 107.60981);
        MainBusActivity bus = Robolectric.buildActivity(MainBusActivity.class).setup().get();
        Device.settle();
        bus.findViewById(R.id.btnCaribusterdekat).performClick();
        cariBus = shadowOf(bus).getNextStartedActivity();
        // This fails during setup if btnCaribusterdekat stops leading to NearestBusMaps, before
        // any test reads the intent.
        assertEquals(NearestBusMaps.class.getName(), cariBus.getComponent().getClassName());
    }

    private NearestBusMaps buka() {
        NearestBusMaps maps = Robolectric.buildActivity(NearestBusMaps.class, cariBus).setup().get();
        Device.settle();
        return maps;
    }

    private static String tekan(NearestBusMaps maps, int tombol) {
        maps.findViewById(tombol).performClick();
        Device.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String pesan = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return pesan;
    }

    @Test
    public void ruteKeBisTerdekatLaluJemputDanSudahDijemput() {
        NearestBusMaps maps = buka();

        GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Titles are gathered into a list so that a failing contains check prints every title that
        // was on the map.
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Bis 07 (D 7000 XX)"));
        // Exactly one polyline must be drawn for the route to the bus.
        assertEquals(1, map.getPolylines().size());
        String jarak = ((TextView) maps.findViewById(R.id.LokasiAnda)).getText().toString();
        // Only the fixed header and the trailing " km" are checked. The distance between them can
        // be any value.
        assertTrue(jarak, jarak.startsWith("JALUR BIRU\nJarak Anda - Bus : \n"));
        assertTrue(jarak, jarak.endsWith(" km"));

        // After a pickup request, btnBusJemput hides while btnSudahJemput and btnCancelBus appear.
        assertEquals("Permintaan jemput terkirim", tekan(maps, R.id.btnBusJemput));
        assertEquals(View.GONE, maps.findViewById(R.id.btnBusJemput).getVisibility());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.btnSudahJemput).getVisibility());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.btnCancelBus).getVisibility());

        assertEquals("Terima kasih, Anda sudah dijemput", tekan(maps, R.id.btnSudahJemput));
        // Once the pickup is marked done, cancelling finds no active request.
        assertEquals("Tidak ada permintaan jemput yang aktif", tekan(maps, R.id.btnCancelBus));
    }

    @Test
    public void jemputLaluBatal() {
        NearestBusMaps maps = buka();

        tekan(maps, R.id.btnBusJemput);

        // A request can be cancelled once; a second cancel reports that none is active.
        assertEquals("Permintaan jemput dibatalkan", tekan(maps, R.id.btnCancelBus));
        assertEquals("Tidak ada permintaan jemput yang aktif", tekan(maps, R.id.btnCancelBus));
    }

    @Test
    public void tanpaLokasiJemputMenungguLokasi() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are cleared on the application's LocationManager before buka, so
        // NearestBusMaps starts with no fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        NearestBusMaps maps = buka();

        // The toasts are reset before each click, so getTextOfLatestToast reads only what that
        // click caused.
        ShadowToast.reset();
        maps.findViewById(R.id.refresh).performClick();
        Device.settle();
        assertEquals("Tunggu sedang mencari lokasi Anda. .", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        maps.findViewById(R.id.btnBusJemput).performClick();
        Device.settle();

        assertEquals("Tunggu sedang mencari lokasi Anda. .", ShadowToast.getTextOfLatestToast());
        // With no location the pickup click only shows the waiting toast. btnBusJemput stays
        // visible and btnSudahJemput stays hidden.
        assertEquals(View.VISIBLE, maps.findViewById(R.id.btnBusJemput).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.btnSudahJemput).getVisibility());
    }
}
