/*
 * Tests the feedback screen reached from the drawers of MainTaxiActivity and MainActivity. A
 * filled form sends and shows a "Kilat Cab" dialog thanking the given name, whose OK button
 * returns to the taxi screen; an empty field shows its toast and no dialog appears; and the
 * opening intent carries the signed-in user's email. Each test first sets a location and registers
 * a new user.
 */
package com.zenletia.user.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.page.MainActivity;
import com.zenletia.user.page.MainTaxiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Read from MySettings after signIn; null if no email was stored there.
     */
    private String email;

    @Before
    public void signIn() {
        Device.locate(-6.914744, 107.60981);
        Device.signIn();
        // Device.signIn saved this email under "email" in MySettings, so it is the one screens
        // opened later find there.
        email = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MySettings", Context.MODE_PRIVATE).getString("email", null);
    }

    @Test
    public void sendsFeedbackFromTheTaxiDrawerAndReturnsToTheTaxiScreen() {
        Feedback feedback = openFrom(MainTaxiActivity.class);
        fill(feedback, "Aplikasi", "Sopirnya ramah", "Sari");
        feedback.findViewById(R.id.btnKirim).performClick();
        // Settling lets the send's background work finish and show its dialog before it is read.
        Device.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kilat Cab", shadowOf(dialog).getTitle().toString());
        assertEquals("Terima kasih atas masukan Anda, Sari", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();

        // OK on the dialog must start MainTaxiActivity and finish Feedback.
        assertEquals(MainTaxiActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsItsToastAndSendsNothing() {
        // Built directly with an email extra, without going through a drawer.
        Feedback feedback = Robolectric.buildActivity(Feedback.class,
                new Intent().putExtra("email", email)).setup().get();
        // All three fields empty must give all three toasts from one click, so each field is
        // checked on its own rather than stopping at the first empty one.
        fill(feedback, "", "", "");
        feedback.findViewById(R.id.btnKirim).performClick();
        assertTrue(ShadowToast.showedToast("Isi subject!"));
        assertTrue(ShadowToast.showedToast("Isi message!"));
        assertTrue(ShadowToast.showedToast("Isi nama!"));

        fill(feedback, "Aplikasi", "Sopirnya ramah", "");
        // Clearing the toasts lets the checks below see only the second click's; with only the
        // name empty, its toast shows, then "Isi field yang kosong!" as the latest.
        ShadowToast.reset();
        feedback.findViewById(R.id.btnKirim).performClick();
        Device.settle();

        assertTrue(ShadowToast.showedToast("Isi nama!"));
        assertEquals("Isi field yang kosong!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mainActivityDrawerOpensFeedbackWithTheUsersEmail() {
        Feedback feedback = openFrom(MainActivity.class);

        assertEquals(email, feedback.getIntent().getStringExtra("email"));
    }

    /**
     * Builds the screen without an intent, settles its start tasks, taps the drawer's "Feedback"
     * item and builds Feedback from the intent that tap started, failing if it names another
     * class.
     */
    private Feedback openFrom(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Device.settle();
        Device.tapDrawerItem(activity, "Feedback");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Feedback.class, next).setup().get();
    }

    private static void fill(Feedback feedback, String subject, String message, String nama) {
        ((EditText) feedback.findViewById(R.id.edtSubject)).setText(subject);
        ((EditText) feedback.findViewById(R.id.edtMessage)).setText(message);
        ((EditText) feedback.findViewById(R.id.edtNama)).setText(nama);
    }
}
