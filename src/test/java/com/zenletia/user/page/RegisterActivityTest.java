/*
 * Robolectric tests for RegisterActivity, opened from LoginActivity's btnRegister. openForm
 * follows the intent that button starts and builds the form from it. fill types the name, email
 * and password and clicks btnDaftar. The tests then check the toast and whether a next activity
 * was started, using login, next and freshUser from LoginActivityTest to confirm against the
 * server whether the account exists.
 */
package com.zenletia.user.page;

import static com.zenletia.user.page.LoginActivityTest.login;
import static com.zenletia.user.page.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenletia.user.Device;
import com.zenletia.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Adding System.nanoTime makes the address differ per run and per test instance, since JUnit
     * builds a new instance for each test.
     */
    private final String email = "daftar" + System.nanoTime() + "@example.com";

    /** Opens the register form from the login screen's "Daftar" button. */
    private RegisterActivity openForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Device.settle();
        login.findViewById(R.id.btnRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private void fill(RegisterActivity register, String nama, String email, String password) {
        ((EditText) register.findViewById(R.id.edtNama)).setText(nama);
        ((EditText) register.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) register.findViewById(R.id.edtPassword)).setText(password);
        register.findViewById(R.id.btnDaftar).performClick();
        Device.settle();
    }

    @Test
    public void registeredUserCanLogIn() {
        RegisterActivity register = openForm();
        fill(register, "Sari", email, "rahasia9");

        // A complete form must give the success toast and an intent back to LoginActivity. login
        // then signs in through that intent with the new account.
        assertEquals("Sukses Register", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        login(back, email, "rahasia9");
        assertEquals("Sukses Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsNotPosted() {
        RegisterActivity register = openForm();
        // A blank name must stop the post. No next activity is started, and logging in with that
        // email then fails, showing the account was not created.
        fill(register, "", email, "rahasia9");

        assertEquals("Lengkapi data!", ShadowToast.getTextOfLatestToast());
        assertNull(next(register));
        login(email, "rahasia9");
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmailShowsTheServersMessage() {
        // freshUser gives an address that is already registered, so the server's own rejection
        // text is expected as the toast.
        String taken = LoginActivityTest.freshUser();
        RegisterActivity register = openForm();
        fill(register, "Sari", taken, "lain");

        assertEquals("Email sudah terdaftar", ShadowToast.getTextOfLatestToast());
        assertNull(next(register));
    }
}
