/*
 * Turns HTTP answers into org.json objects and reads the first route of a directions answer.
 * makeHttpRequest, getJSONFromUrl and getJSONfromUrlversiArray catch IOException and
 * JSONException, log them and return null. rutePertama turns such a null into a JSONException, so
 * a failed fetch can go straight into getDirection or getJarakDurasi. decodePoly expands the
 * route's polyline into LatLng points.
 */
package com.zenletia.user.helper;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenletia.user.util.HttpUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches JSON from a URL and reads the routes that the directions service answers with. A request
 * that fails is logged and gives null.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    /**
     * POST sends params as a form, any other method as a query string.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            String jawaban;
            // Compared ignoring case, so "post" also posts; every other value, "GET" included,
            // takes the query-string path.
            if (method.equalsIgnoreCase("POST")) {
                // LinkedHashMap keeps the params in list order; a repeated name keeps its first
                // position but only its last value, since put replaces it.
                Map<String, String> form = new LinkedHashMap<String, String>();
                for (NameValuePair param : params) {
                    form.put(param.getName(), param.getValue());
                }
                jawaban = HttpUtil.post(url, form);
            } else {
                StringBuilder query = new StringBuilder();
                for (NameValuePair param : params) {
                    // The first pair opens with "?" and later ones join with "&": a=1 and b="x y"
                    // give "?a=1&b=x+y", so the url must carry no query of its own, and an empty
                    // list leaves it unchanged.
                    query.append(query.length() == 0 ? "?" : "&")
                            .append(URLEncoder.encode(param.getName(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
                jawaban = get(url + query);
            }
            // A body that is not a JSON object, such as an array or an HTML page, throws
            // JSONException here and ends as null below.
            return new JSONObject(jawaban);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Request " + url + " gagal: " + e);
            return null;
        }
    }

    public static JSONObject getJSONFromUrl(String url) {
        try {
            return new JSONObject(get(url));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Request " + url + " gagal: " + e);
            return null;
        }
    }

    public static JSONArray getJSONfromUrlversiArray(String url) {
        try {
            return new JSONArray(get(url));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Request " + url + " gagal: " + e);
            return null;
        }
    }

    /**
     * The points of the first route's overview polyline. Empty when there is no route.
     */
    public List<LatLng> getDirection(JSONObject json) {
        List<LatLng> titik = new ArrayList<LatLng>();
        try {
            // An empty routes array or any missing key throws JSONException, which is caught so
            // the caller gets an empty list rather than an exception.
            String encoded = rutePertama(json).getJSONObject("overview_polyline").getString("points");
            titik = decodePoly(encoded);
        } catch (JSONException e) {
            Log.e(TAG, "Rute tidak terbaca: " + e.getMessage());
        }
        return titik;
    }

    /**
     * The first leg of the first route: start address, end address, distance and duration, in
     * that order.
     */
    public List<String> getJarakDurasi(JSONObject json) throws JSONException {
        // Unlike getDirection, nothing is caught here, so a null answer, a missing key or an empty
        // legs array reaches the caller as JSONException.
        JSONObject leg = rutePertama(json).getJSONArray("legs").getJSONObject(0);
        List<String> jarakDurasi = new ArrayList<String>();
        jarakDurasi.add(leg.getString("start_address"));
        jarakDurasi.add(leg.getString("end_address"));
        jarakDurasi.add(leg.getJSONObject("distance").getString("text"));
        jarakDurasi.add(leg.getJSONObject("duration").getString("text"));
        return jarakDurasi;
    }

    private static JSONObject rutePertama(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("Tidak ada jawaban");
        }
        return json.getJSONArray("routes").getJSONObject(0);
    }

    /**
     * Google's encoded polyline: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zigzag-signed and written in 5-bit chunks offset by 63.
     */
    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] selisih = new int[2];
            for (int k = 0; k < 2; k++) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    // Each char minus 63 is one chunk: five data bits, lowest chunk first, with
                    // 0x20 set when another chunk follows; a truncated string makes charAt throw,
                    // and that is not caught.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Odd results are negative: 3 gives ~(3 >> 1) = -2, while 4 gives 2. So "AA", each
                // 'A' being 65 - 63 = 2, decodes to the point 0.00001, 0.00001.
                selisih[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += selisih[0];
            lng += selisih[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HttpUtil.read closes the stream. HttpURLConnection throws IOException from
            // getInputStream for error statuses such as 404, so those also end as null in the
            // callers.
            return HttpUtil.read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
