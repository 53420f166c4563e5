package com.zenletia.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletia.user.helper.Constant;
import com.zenletia.user.helper.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The host's part for the tests and the start: the device's location, the main looper, the screen. */
public final class Device {

    private Device() {
    }

    /** Gives the device a last known location, as its GPS would. */
    public static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // the passive provider reports the latest fix of any provider, as on a device
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
    }

    /** Starts a screen with that intent, as the user's tap would, and lets its tasks finish. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The intent that screen started next, which must be for the given screen. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the background tasks have ended and nothing is left to run now. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Registers a new user on the server through the app's own register call and saves it in
     * MySettings as the logged-in user, as LoginActivity does. Returns its user_id.
     */
    public static String signIn() {
        String email = "user" + System.nanoTime() + "@example.com";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("nama", "Penguji"));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", "rahasia"));
        try {
            String userId = new JSONParser().makeHttpRequest(Constant.REGISTER_URL, "POST", params).getString("user_id");
            RuntimeEnvironment.getApplication().getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit()
                    .putString("email", email).putString("user_id", userId).commit();
            return userId;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the drawer item with that name on the screen's drawer (MaterialDrawer stand-in). */
    public static void tapDrawerItem(Activity activity, String name) {
        ListView list = drawerList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    private static ListView drawerList(View view) {
        if (view instanceof ListView && view.getParent().getParent() instanceof DrawerLayout) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = drawerList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the shown views under root show (a field's hint while it is empty). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
