/*
 * Covers LoginActivity's start-up paths and its login and forgotten-password outcomes. It also
 * hosts the static helpers that the other page tests import for preferences, logging in, alerts
 * and the next started screen. Outcomes are read from toasts, stored preferences and started
 * intents after Device.settle.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zenletia.user.Device;
import com.zenletia.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * This is the preference file the app reads. The tests rely on its email and user_id keys,
     * where "" means logged out.
     */
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
    }

    /** The email of a freshly registered user, then logged out as the app does it. */
    static String freshUser() {
        Device.signIn();
        String email = settings().getString("email", null);
        // Blanking both keys mirrors what logout leaves. LoginActivity then shows its form instead
        // of forwarding straight to the promo.
        settings().edit().putString("email", "").putString("user_id", "").commit();
        return email;
    }

    /** Opens the login form and logs in as a user does; returns the login screen. */
    static LoginActivity login(String email, String password) {
        return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), email, password);
    }

    static LoginActivity login(Intent intent, String email, String password) {
        // Device.settle runs after start-up and again after the click. The form is therefore
        // filled on a started screen, and callers read the outcome of the submit.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Device.settle();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Device.settle();
        return login;
    }

    /** The latest shown AlertDialog that is not a progress dialog. */
    static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog. ProgressDialog is itself an AlertDialog, so it must
        // be excluded explicitly or a loading dialog would be returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static Class<?> next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call reports only a
        // later start. null means nothing further was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void openWithoutSavedLoginShowsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.settle();

        assertTrue(Device.texts(login.getWindow().getDecorView()).contains("Lupa Password?"));
        assertNotNull(login.findViewById(R.id.email));
        assertNull(next(login));
        assertNull(latestAlert());
    }

    @Test
    public void openWithSavedLoginGoesToThePromo() {
        Device.signIn();
        String email = settings().getString("email", null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.settle();

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), intent.getComponent().getClassName());
        // The saved email travels to the promo screen as an extra. next then confirms that nothing
        // else was started.
        assertEquals(email, intent.getStringExtra("email"));
        assertNull(next(login));
    }

    @Test
    public void olderInstalledVersionShowsTheUpdateDialogAndStops() {
        Device.signIn();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        LoginActivity login = controller.get();
        // The field is set before setup runs the lifecycle, so start-up already sees 1.5, which
        // the test name treats as an older installed version.
        login.updateapps = 1.5;
        controller.setup();
        Device.settle();

        AlertDialog dialog = latestAlert();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Versi Terbaru"));
        // The dialog holds back the usual forward to the promo. Only its positive button starts
        // anything: a view intent to the app's store page.
        assertNull(next(login));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent market = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zenletia.user", market.getDataString());
    }

    @Test
    public void logInStoresTheUserAndGoesToThePromo() {
        String email = freshUser();

        LoginActivity login = login(email, "rahasia");

        assertEquals("Sukses Login", ShadowToast.getTextOfLatestToast());
        assertEquals(email, settings().getString("email", null));
        // user_id must be stored as digits only, for example "42", never left blank.
        assertTrue(settings().getString("user_id", "").matches("\\d+"));
        assertEquals(PromoActivity.class, next(login));
    }

    @Test
    public void wrongPasswordIsRefused() {
        String email = freshUser();

        LoginActivity login = login(email, "salah");

        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        // A refused login leaves the blanked email as it was.
        assertEquals("", settings().getString("email", null));
    }

    @Test
    public void forgottenPasswordIsAskedFromTheLoginScreen() {
        String email = freshUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.settle();
        login.findViewById(R.id.txtLupaPass).performClick();

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassActivity.class.getName(), intent.getComponent().getClassName());
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class, intent).setup().get();
        ((EditText) forgot.findViewById(R.id.edtEmailForgotPass)).setText(email);
        forgot.findViewById(R.id.btnReset).performClick();
        Device.settle();

        assertEquals(LoginActivity.class, next(forgot));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Anda baru saja mereset password."));

        ((EditText) forgot.findViewById(R.id.edtEmailForgotPass)).setText("belum" + email);
        forgot.findViewById(R.id.btnReset).performClick();
        Device.settle();
        assertEquals("Email tidak terdaftar", ShadowToast.getTextOfLatestToast());
    }
}
