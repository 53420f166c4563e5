/*
 * Opens MainTaxiActivity at a fixed location with a signed-in user and drives its navigation
 * drawer. The toolbar toggle must open the drawer, and its items must start the booking status,
 * contact and share screens. Device.tapDrawerItem picks an item by its text, and each test reads
 * the next started intent through Robolectric's shadow. find reaches the DrawerLayout and the
 * toolbar's ImageButton by type.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.booking.BookingListStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainTaxiActivity taxi;

    @Before
    public void openTaxiScreen() {
        Device.locate(-6.914744, 107.60981);
        Device.signIn();
        taxi = Robolectric.buildActivity(MainTaxiActivity.class).setup().get();
        Device.settle();
    }

    @Test
    public void toggleOpensDrawerAndStatusBookingOpensBookingListStatus() {
        DrawerLayout drawer = find(taxi.getWindow().getDecorView(), DrawerLayout.class);
        // The first ImageButton inside the toolbar is taken as the drawer toggle.
        find(taxi.findViewById(R.id.toolbarMain), ImageButton.class).performClick();
        View decor = taxi.getWindow().getDecorView();
        // The drawer's slide advances as the window is drawn. Each round therefore idles the main
        // looper by 100 ms and draws onto a 1x1 bitmap, and 50 rounds allow up to 5 seconds of
        // looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Only the texts under child 1 of the DrawerLayout are gathered, so the three items must
        // sit in that child.
        List<String> items = Device.texts(drawer.getChildAt(1));
        assertTrue(items.toString(), items.containsAll(
                Arrays.asList("Status Booking", "History Booking", "Alamat Tersimpan")));

        Device.tapDrawerItem(taxi, "Status Booking");

        Intent next = shadowOf(taxi).getNextStartedActivity();
        assertEquals(BookingListStatus.class.getName(), next.getComponent().getClassName());
        // Status Booking must also finish the taxi screen, not only start the list.
        assertTrue(taxi.isFinishing());
    }

    @Test
    public void contactUsShowsTheContactScreen() {
        Device.tapDrawerItem(taxi, "Contact Us");

        Intent next = shadowOf(taxi).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        assertTrue(Device.texts(contact.getWindow().getDecorView()).contains("Contact Us"));
    }

    @Test
    public void shareOffersAChooserWithPlainText() {
        Device.tapDrawerItem(taxi, "Share Bhinneka Transport Apps :)");

        Intent chooser = shadowOf(taxi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, so the plain-text checks run
        // on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Ayo Pakai Bhinneka Taxi Apps on Android :)", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches depth-first, checking a view before its children and the children in index order.
     * It returns the first view of the given type, which may be the starting view itself, or null
     * when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
