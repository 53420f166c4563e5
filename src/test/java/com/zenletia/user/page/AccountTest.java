/*
 * Checks password change through ResetActivity and logout from the drawer. Each test signs in with
 * Device.signIn, whose user logs in with the password rahasia. Results are read back through
 * toasts, the MySettings preferences and the next started activity. Logging in again needs
 * forgetLogin first, because LoginActivity skips its form while an email is saved.
 */
package com.zenletia.user.page;

import static com.zenletia.user.page.LoginActivityTest.login;
import static com.zenletia.user.page.LoginActivityTest.next;
import static com.zenletia.user.page.LoginActivityTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.ticketing.FormTicketing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Fills the old password, the new one and its confirmation, then submits. Callers read the
     * toast and next(reset) only after Device.settle has run.
     */
    private ResetActivity changePassword(String lama, String baru, String konfirmasi) {
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.edtPassLama)).setText(lama);
        ((EditText) reset.findViewById(R.id.edtPassBaru)).setText(baru);
        ((EditText) reset.findViewById(R.id.edtKonfPassBaru)).setText(konfirmasi);
        reset.findViewById(R.id.btnResetPassword).performClick();
        Device.settle();
        return reset;
    }

    private void forgetLogin() {
        // Blanks both keys rather than removing them, matching what logout leaves behind. commit
        // writes synchronously, so the LoginActivity built next already sees the change.
        settings().edit().putString("email", "").putString("user_id", "").commit();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        Device.signIn();
        String email = settings().getString("email", null);

        ResetActivity reset = changePassword("rahasia", "baru123", "baru123");

        assertEquals("Sukses reset Password", ShadowToast.getTextOfLatestToast());
        assertEquals(MainTicketLayout.class, next(reset));
        forgetLogin();
        // The old password must now be refused and the new one accepted. This proves the change
        // reached the server and not only the screen.
        login(email, "rahasia");
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        login(email, "baru123");
        assertEquals("Sukses Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormThatCannotChangeThePasswordSaysWhy() {
        Device.signIn();
        String email = settings().getString("email", null);

        // Three refusals in turn: a confirmation that differs, all fields empty, and a wrong old
        // password. Each must leave the reset screen in place.
        ResetActivity reset = changePassword("rahasia", "baru123", "baru124");
        assertEquals("Cek kembali Password Baru dengan Konfirmasi Password Baru Anda. Masih ada kesalahan.",
                ShadowToast.getTextOfLatestToast());
        assertNull(next(reset));

        reset = changePassword("", "", "");
        assertEquals("Pastikan tidak ada yang kosong.", ShadowToast.getTextOfLatestToast());
        assertNull(next(reset));

        reset = changePassword("salah", "baru123", "baru123");
        assertEquals("Password lama salah", ShadowToast.getTextOfLatestToast());
        assertNull(next(reset));
        forgetLogin();
        // The untouched old password still logging in shows that none of the refused forms changed
        // it.
        login(email, "rahasia");
        assertEquals("Sukses Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutBlanksTheUserAndShowsTheLoginForm() {
        Device.signIn();
        FormTicketing form = Robolectric.buildActivity(FormTicketing.class).setup().get();
        Device.settle();

        Device.tapDrawerItem(form, "Logout");

        // Expecting "" rather than the null default proves logout writes empty strings instead of
        // deleting the keys.
        assertEquals("", settings().getString("email", null));
        assertEquals("", settings().getString("user_id", null));
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The started LoginActivity is opened with its own intent. It must show the form and
        // navigate nowhere, since the saved login is now blank.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Device.settle();
        assertNotNull(login.findViewById(R.id.email));
        assertNull(next(login));
    }
}
