/*
 * Checks JSONParser against a live Google Directions answer and against hand-written JSON.
 * getDirection turns a route into a list of LatLng points. getJarakDurasi returns strings from the
 * first leg of the first route: start address, end address, distance and duration, in that order.
 */
package com.zenletia.user.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private final JSONParser parser = new JSONParser();

    @Test
    public void readsTheRouteAndTheLegOfTheDirectionsAnswer() throws Exception {
        // This is a live request. The leg read on the next line is what getJarakDurasi's end
        // address is compared with.
        JSONObject json = JSONParser.getJSONFromUrl("https://maps.googleapis.com/maps/api/directions/json?"
                + "origin=-6.914744,107.60981&destination=-6.8847,107.6134&sensor=true&units=metric&language=ID");
        JSONObject leg = json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);

        // The route must start and end within 1e-5 degrees of the requested origin and
        // destination, and hold more points than those two.
        List<LatLng> rute = parser.getDirection(json);
        assertTrue(rute.size() > 2);
        assertEquals(-6.914744, rute.get(0).latitude, 1e-5);
        assertEquals(107.60981, rute.get(0).longitude, 1e-5);
        assertEquals(-6.8847, rute.get(rute.size() - 1).latitude, 1e-5);
        assertEquals(107.6134, rute.get(rute.size() - 1).longitude, 1e-5);

        List<String> jarakDurasi = parser.getJarakDurasi(json);
        assertTrue(jarakDurasi.get(0).startsWith("Pusat Kota Bandung, "));
        assertEquals(leg.getString("end_address"), jarakDurasi.get(1));
        // The message argument puts the actual string into a failure report. A distance like "3.4
        // km" passes, while "3 km" or "3.45 km" does not.
        assertTrue(jarakDurasi.get(2), jarakDurasi.get(2).matches("\\d+\\.\\d km"));
        assertTrue(jarakDurasi.get(3), jarakDurasi.get(3).matches("\\d+ menit"));
    }

    @Test
    public void decodesNegativeAndMultiChunkSteps() throws Exception {
        JSONObject json = new JSONObject(
                "{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}");

        // Only overview_polyline is present, so getDirection must need nothing else from the
        // route. The 1e-9 tolerance means the points must come out exact to the given decimals.
        List<LatLng> rute = parser.getDirection(json);
        assertEquals(3, rute.size());
        assertEquals(38.5, rute.get(0).latitude, 1e-9);
        assertEquals(-120.2, rute.get(0).longitude, 1e-9);
        assertEquals(40.7, rute.get(1).latitude, 1e-9);
        assertEquals(-120.95, rute.get(1).longitude, 1e-9);
        assertEquals(43.252, rute.get(2).latitude, 1e-9);
        assertEquals(-126.453, rute.get(2).longitude, 1e-9);
    }

    @Test
    public void noRouteGivesNoPointsAndNoLeg() throws Exception {
        JSONObject kosong = new JSONObject("{\"status\":\"NOT_FOUND\",\"routes\":[]}");

        // Both null and an empty routes array give an empty list rather than an exception.
        // getJarakDurasi has no such guard and throws JSONException when route 0 is missing.
        assertTrue(parser.getDirection(null).isEmpty());
        assertTrue(parser.getDirection(kosong).isEmpty());
        try {
            parser.getJarakDurasi(kosong);
            fail("a leg from no route");
        } catch (JSONException e) {
            // expected
        }
    }
}
