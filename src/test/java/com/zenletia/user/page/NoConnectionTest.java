/*
 * Robolectric tests that turn the internet or the GPS provider off, open a screen, and check that
 * the dialog it shows leads to the matching system settings screen. internetOff clears the active
 * network on the application's ConnectivityManager. activate reads the newest alert through
 * LoginActivityTest.latestAlert, compares its message, presses the positive button, and returns
 * the action of the last activity the screen started. The promo test also checks that the headline
 * stays empty.
 */
package com.zenletia.user.page;

import static com.zenletia.user.page.LoginActivityTest.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.zenletia.user.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dialogs that offer the settings when the internet or the GPS is off. */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    /**
     * The same message is expected on LoginActivity and PromoActivity.
     */
    private static final String NO_INTERNET =
            "Internet tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan Internet.";

    private void internetOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Checks the latest settings dialog and taps "Aktifkan"; returns the settings screen asked for. */
    private String activate(Activity activity, String message) {
        AlertDialog dialog = latestAlert();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent intent;
        // Every started intent is drained and only the last one's action is kept, so intents
        // started earlier during setup cannot hide the settings intent. If nothing was started,
        // null is returned and the assertEquals fails.
        String action = null;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            action = intent.getAction();
        }
        return action;
    }

    @Test
    public void pageWithoutInternetOffersTheWirelessSettings() {
        internetOff();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.settle();

        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, activate(login, NO_INTERNET));
    }

    @Test
    public void mainMenuWithGpsOffOffersTheLocationSettings() {
        Device.locate(-6.914744, 107.60981);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is switched off; the location set just above stays in place.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // MainTicketLayout is only created, not started or resumed, before its dialog is checked.
        MainTicketLayout menu = Robolectric.buildActivity(MainTicketLayout.class).create().get();
        Device.settle();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                activate(menu, "GPS tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan GPS."));
    }

    @Test
    public void promoWithoutInternetOffersTheWirelessSettingsAndLoadsNothing() {
        internetOff();
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).create().get();
        Device.settle();

        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, activate(promo, NO_INTERNET));
        // The empty headline shows that the promo content was not filled in while offline.
        assertEquals("", promo.txtHeadline.getText().toString());
    }
}
