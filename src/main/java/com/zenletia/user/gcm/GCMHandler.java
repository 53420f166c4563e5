/*
 * An IntentService that processes GCM intents one at a time on its worker thread. It uses the
 * message type to decide what to do: send errors and deleted-message notices pass a text
 * description to sendNotification, while regular messages wait 25 seconds and then pass their
 * "message" extra. sendNotification expects JSON and posts a notification that opens BookingMaps
 * with the given coordinates. Every intent, handled or not, ends by releasing the wake lock
 * through GCMBroadcastReceiver.
 */
package com.zenletia.user.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenletia.user.R;
import com.zenletia.user.booking.BookingMaps;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple implementation of a GCM intent service that handles received messages
 * and notifications.
 */

public class GCMHandler extends IntentService {
    /**
     * Every notify call uses this one ID, so each new message replaces the notification already
     * shown.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private static final String TAG = "";

    public GCMHandler() {
        super("GCMHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        // Intents with no extras are skipped, but the wake lock below is still released for them.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
// Post notification of received message.
                String pesan = extras.getString("message");
                sendNotification(pesan);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);


    }

    private void sendNotification(String msg) {
        // Starts at once, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
        long[] pattern = {0, 100, 200, 300};
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            // Text that is not a JSON object with all four keys (judul, pesan, latitude,
            // longitude) throws JSONException, so no notification is posted.
            JSONObject c = new JSONObject(msg);
            String judul = c.getString("judul");
            String pesan = c.getString("pesan");
            String latitude = c.getString("latitude");
            String longitude = c.getString("longitude");

            mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent detail = new Intent(this, BookingMaps.class);
            detail.putExtra("latitudeView", latitude);
            detail.putExtra("longitudeView", longitude);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the newest coordinates.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    detail,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.taxi_mark)
                            .setContentTitle(judul)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(pesan))
                            .setContentText(pesan)
                            .setLights(Color.RED, 1, 2)
                            .setVibrate(pattern)
                            .setSound(soundUri)
                            .setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
