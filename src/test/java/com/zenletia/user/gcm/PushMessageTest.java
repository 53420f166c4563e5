/*
 * Delivers push broadcasts and checks that GCMHandler posts a notification whose tap opens
 * BookingMaps at the message's coordinates, and that a send_error broadcast posts none. handle
 * sends the broadcast, idles the main looper so the receiver runs, expects it to have started
 * GCMHandler and then runs that service's work directly. Each test first sets a location and
 * registers a new user.
 */
package com.zenletia.user.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.booking.BookingMaps;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Device.locate(-6.914744, 107.60981);
        Device.signIn();
    }

    @Test
    public void eachMessageNotifiesAndOpensBookingMapsAtItsOwnCoordinates() throws Exception {
        // Both messages use the same NOTIFICATION_ID, so the one read back must carry the second
        // message's title, text and coordinates.
        handle(message("Taxi Anda datang", "BT-03 menuju lokasi jemput", "-6.9218", "107.607"));
        handle(message("Taxi Anda tiba", "BT-03 di lokasi jemput", "-6.9175", "107.6096"));

        Notification notification = shadowOf(notifications).getNotification(GCMHandler.NOTIFICATION_ID);
        assertEquals("Taxi Anda tiba", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("BT-03 di lokasi jemput", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent must start BookingMaps through the application.
        notification.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BookingMaps.class.getName(), open.getComponent().getClassName());

        BookingMaps maps = Robolectric.buildActivity(BookingMaps.class, open).setup().get();
        Device.settle();

        // Searches all markers for the pickup title; if several match, the last one is kept.
        Marker jemput = null;
        for (Marker marker : ((SupportMapFragment) maps.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getMarkers()) {
            if ("Lokasi Jemput".equals(marker.getTitle())) {
                jemput = marker;
            }
        }
        assertNotNull(jemput);
        // The pickup marker must sit at the second message's coordinates, -6.9175 and 107.6096, to
        // within 1e-9.
        assertEquals(-6.9175, jemput.getPosition().latitude, 1e-9);
        assertEquals(107.6096, jemput.getPosition().longitude, 1e-9);
    }

    @Test
    public void sendErrorPostsNoNotification() {
        // A send_error message with an error extra and no message extra must leave no notification
        // posted.
        handle(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * The message extra is a JSON string whose judul, pesan, latitude and longitude are all
     * strings.
     */
    private static Intent message(String judul, String pesan, String latitude, String longitude) throws Exception {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", new JSONObject()
                .put("judul", judul).put("pesan", pesan).put("latitude", latitude).put("longitude", longitude).toString());
    }

    private void handle(Intent push) {
        app.sendBroadcast(push);
        // Idling runs the broadcast's receivers on the main looper, which must start GCMHandler.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMHandler.class.getName(), started.getComponent().getClassName());
        // The service is only created, and onHandleIntent is called directly on the test thread,
        // so its work is done before handle returns.
        GCMHandler handler = Robolectric.buildService(GCMHandler.class, started).create().get();
        handler.onHandleIntent(started);
    }
}
