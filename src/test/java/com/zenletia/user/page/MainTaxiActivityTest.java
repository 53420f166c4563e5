/*
 * Opens MainTaxiActivity at a fixed location with a signed-in user and checks the taxi map and the
 * fare estimate. Taxi markers are compared with a fresh APIWrapper.getTaxiList answer for the same
 * coordinates, so the test follows whatever the server returns. Places are chosen through MainMaps
 * as a result-returning screen, which pick drives end to end before the fare text is read.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.maps.MainMaps;
import com.zenletia.user.model.json.NearestTaxi;
import com.zenletia.user.wrapper.APIWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTaxiActivityTest {

    private MainTaxiActivity taxi;

    @Before
    public void start() {
        Device.signIn();
        Device.locate(-6.914744, 107.60981);
        taxi = Robolectric.buildActivity(MainTaxiActivity.class).setup().get();
        Device.settle();
    }

    @Test
    public void showsTheUserAndTheNearestTaxisOnTheMap() {
        List<Marker> markers = ((SupportMapFragment) taxi.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map)).getMap().getMarkers();
        // Uses the same coordinates as start, so this list should match what the screen fetched.
        NearestTaxi server = APIWrapper.getTaxiList(-6.914744, 107.60981);

        // Marker 0 is the user's own. The rest must match the server list one to one and in order,
        // with the place as title and getArmada as snippet.
        assertEquals("Lokasi Anda", markers.get(0).getSnippet());
        List<String> shown = new ArrayList<>();
        for (Marker marker : markers.subList(1, markers.size())) {
            shown.add(marker.getTitle() + " | " + marker.getSnippet());
        }
        List<String> listed = new ArrayList<>();
        for (NearestTaxi.Taxi t : server.getData()) {
            listed.add(t.getPlace() + " | " + t.getArmada());
        }
        assertFalse(listed.isEmpty());
        assertEquals(listed, shown);
        // For example, "Dago | BT-12 (D 1234 AB)" matches.
        assertTrue(shown.get(0), shown.get(0).matches(".+ \\| BT-\\d+ \\(D \\d+ [A-Z]+\\)"));
    }

    @Test
    public void picksFromAndToPlacesAndShowsTheFareEstimate() {
        pick((EditText) taxi.findViewById(R.id.edtLokasiDari), "Pasar Baru");
        pick((EditText) taxi.findViewById(R.id.edtLokasiTo), "Gedung Sate");

        // Each field shows the chosen name followed by the fuller place text in angle brackets.
        assertTrue(text(R.id.edtLokasiDari), text(R.id.edtLokasiDari).startsWith("Pasar Baru <Pasar Baru, "));
        assertTrue(text(R.id.edtLokasiTo), text(R.id.edtLokasiTo).startsWith("Gedung Sate <Gedung Sate, "));
        String harga = text(R.id.txtHarga);
        String jarak = text(R.id.txtJarak);
        assertTrue(harga, harga.matches("Rp \\d{1,3}(,\\d{3})+"));
        assertTrue(jarak, jarak.matches("\\d+\\.\\d+ km"));
        // The fare minus 7000 and minus the distance times 4000 must leave a positive multiple of
        // 500. For "Rp 27,300" and "3.2 km", 27300 - 7000 - 12800 = 7500 passes, while "Rp 25,500"
        // leaves 5700 and fails.
        long tunggu = Long.parseLong(harga.substring(3).replace(",", ""))
                - 7000 - Math.round(Double.parseDouble(jarak.split(" ")[0]) * 4000);
        assertTrue(harga + " for " + jarak, tunggu > 0 && tunggu % 500 == 0);
    }

    /** Taps the field, searches the place in MainMaps, taps its row and hands the result back. */
    private void pick(EditText field, String place) {
        field.performClick();
        // Tapping the field must start MainMaps for a result. The request keeps the intent that
        // was used to start it.
        ShadowActivity.IntentForResult request = shadowOf(taxi).getNextStartedActivityForResult();
        assertEquals(MainMaps.class.getName(), request.intent.getComponent().getClassName());
        Activity maps = Robolectric.buildActivity(MainMaps.class, request.intent).setup().get();
        ((EditText) maps.findViewById(R.id.inputSearch)).setText(place);
        ((Button) maps.findViewById(R.id.btn)).performClick();
        Device.settle();

        ListView list = (ListView) maps.findViewById(R.id.list_view);
        // The exact place name must be the first hit, so that row 0 is the place asked for.
        assertEquals(place, list.getItemAtPosition(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(maps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        // Hands the maps screen's result intent back to the taxi screen as the answer to that
        // request, as the system would when the maps screen finishes.
        shadowOf(taxi).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
        Device.settle();
    }

    private String text(int id) {
        return ((TextView) taxi.findViewById(id)).getText().toString();
    }
}
