/*
 * Drives the place search screen MainMaps. Text typed into inputSearch is searched when the button
 * is pressed, and the hits fill list_view as place names. Tapping a row hands the place back as an
 * activity result with lokasi, lat and lng extras, then finishes the screen. Each test gets a
 * fresh screen from open, and cari is the shared type, click and settle step.
 */
package com.zenletia.user.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.helper.JSONParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchPlaceTest {

    private Activity maps;
    private EditText inputSearch;
    private ListView list;

    @Before
    public void open() {
        maps = Robolectric.buildActivity(MainMaps.class).setup().get();
        inputSearch = (EditText) maps.findViewById(R.id.inputSearch);
        list = (ListView) maps.findViewById(R.id.list_view);
    }

    private void cari(String teks) {
        inputSearch.setText(teks);
        ((Button) maps.findViewById(R.id.btn)).performClick();
        Device.settle();
    }

    @Test
    public void aFilteredListReturnsTheTappedPlaceItself() throws Exception {
        cari("braga");
        assertEquals("Braga", list.getItemAtPosition(0));
        assertEquals("Braga City Walk", list.getItemAtPosition(1));

        // Typing without pressing the button narrows the shown list. The narrowing is not done at
        // once, so the loop settles up to 50 times until one row remains.
        inputSearch.setText("Braga City");
        for (int i = 0; i < 50 && list.getCount() != 1; i++) {
            Device.settle();
        }
        assertEquals(1, list.getCount());
        // Row 0 is now Braga City Walk, but before filtering it was Braga. The result must
        // therefore follow the filtered row, not the original position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The expected coordinates are the first hit of a geocoder search for the full name. The
        // result uses the key lng where the geocoder answer uses lon.
        JSONObject tempat = JSONParser.getJSONfromUrlversiArray(
                "http://api.geocoder.example:9080/nominatim/search?q=Braga%20City%20Walk&format=json").getJSONObject(0);
        Bundle hasil = shadowOf(maps).getResultIntent().getExtras();
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        assertEquals("Braga City Walk", hasil.getString("lokasi"));
        assertEquals(tempat.getDouble("lat"), hasil.getDouble("lat"), 1e-7);
        assertEquals(tempat.getDouble("lon"), hasil.getDouble("lng"), 1e-7);
        assertTrue(maps.isFinishing());
    }

    @Test
    public void leavingWhileSearchingEndsQuietly() {
        ActivityController<MainMaps> left = Robolectric.buildActivity(MainMaps.class).setup();
        ((EditText) left.get().findViewById(R.id.inputSearch)).setText("braga");
        left.get().findViewById(R.id.btn).performClick();
        // The screen is torn down before settle lets the started search go on. The test passes
        // only if that work, finishing against a destroyed screen, throws nothing.
        left.pause().stop().destroy();
        Device.settle();

        assertTrue(left.get().isDestroyed());
    }

    @Test
    public void aSearchWithoutHitsSaysSoAndListsNothing() {
        cari("tidak ada tempat seperti ini");

        assertEquals("Lokasi tidak ada. Cari dengan keyword lain.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }
}
