/*
 * Opens MainBusActivity at a chosen location with a signed-in user and inspects what it puts on
 * the map: the user's marker, terminal markers, bus markers and the route line. It also checks the
 * spinners and the waiting-place field. buka sets the location before building the activity, so
 * start-up already uses it, and peta and judul read the markers back from the map fragment.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainBusActivityTest {

    @Before
    public void masuk() {
        Device.signIn();
    }

    private MainBusActivity buka(double lat, double lng) {
        Device.locate(lat, lng);
        MainBusActivity bus = Robolectric.buildActivity(MainBusActivity.class).setup().get();
        Device.settle();
        return bus;
    }

    private static GoogleMap peta(MainBusActivity bus) {
        return ((SupportMapFragment) bus.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMap();
    }

    private static List<String> judul(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void petaMenampilkanBisTerminalRuteDanPilihan() {
        MainBusActivity bus = buka(-6.914744, 107.60981);
        GoogleMap map = peta(bus);
        List<String> titles = judul(map);

        assertTrue(titles.toString(), titles.contains("Location"));
        assertTrue(titles.toString(), titles.contains("Terminal Cicaheum Bandung"));
        assertTrue(titles.toString(), titles.contains("Terminal Harjamukti Cirebon"));
        // Buses are counted by the "Bis " title prefix, and exactly 5 must appear at this
        // location. The one titled "Bis 07 …" must carry "D 7000 XX" as its snippet.
        int bis = 0;
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().startsWith("Bis 07 ")) {
                assertEquals("D 7000 XX", marker.getSnippet());
            }
            bis += marker.getTitle().startsWith("Bis ") ? 1 : 0;
        }
        assertEquals(5, bis);
        // Exactly one route line is drawn, and it has at least two points.
        assertEquals(1, map.getPolylines().size());
        assertTrue(map.getPolylines().get(0).getPoints().size() > 1);

        Spinner jurusan = (Spinner) bus.findViewById(R.id.spinnerJurusan);
        Spinner checkpoint = (Spinner) bus.findViewById(R.id.spinnerCheckpoint);
        // The route "Bandung - Cirebon" is preselected out of 2 entries, and the Cicaheum terminal
        // out of 3 checkpoints.
        assertEquals("Bandung - Cirebon", jurusan.getSelectedItem());
        assertEquals(2, jurusan.getCount());
        assertEquals("Terminal Cicaheum Bandung", checkpoint.getSelectedItem());
        assertEquals(3, checkpoint.getCount());
        // The waiting-place field is filled in without any user input.
        assertFalse(((EditText) bus.findViewById(R.id.edtLokasiTunggu)).getText().toString().isEmpty());
    }

    @Test
    public void tanpaBisDalamJangkauanMunculPesanMencari() {
        // The test name treats this location as out of reach of any bus. No bus markers may
        // appear, and a searching toast is shown instead.
        MainBusActivity bus = buka(-7.257472, 112.752090);

        List<String> titles = judul(peta(bus));
        for (String title : titles) {
            assertFalse(titles.toString(), title.startsWith("Bis "));
        }
        assertEquals("Mencari data bus. .", ShadowToast.getTextOfLatestToast());
    }
}
