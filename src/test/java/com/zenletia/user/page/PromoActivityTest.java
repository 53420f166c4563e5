/*
 * Robolectric test that signs in and opens PromoActivity with an email extra, then checks the
 * headline, which text views show, and the size of the loaded image. It then clicks btnLanjutkan
 * and expects an intent to MainTicketLayout that passes the same email on.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenletia.user.Device;
import com.zenletia.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Test
    public void promotionIsShownAndLeadsToTheMainMenu() {
        Device.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoActivity.class)
                .putExtra("email", "promo@example.com");
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
        Device.settle();

        assertEquals("Diskon 20% Taxi", promo.txtHeadline.getText().toString());
        assertEquals(View.GONE, promo.txtSyaratdua.getVisibility());
        assertEquals(View.VISIBLE, promo.txtPenawaran.getVisibility());

        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        // Up to 40 rounds of drawing onto a 320 by 160 canvas and settling wait for the drawable
        // to become 320 pixels wide. If it never does, the loop simply ends and the asserts below
        // fail.
        for (int i = 0; i < 40 && promo.imageView.getDrawable().getIntrinsicWidth() != 320; i++) {
            promo.imageView.draw(canvas);
            Device.settle();
        }
        assertEquals(320, promo.imageView.getDrawable().getIntrinsicWidth());
        assertEquals(160, promo.imageView.getDrawable().getIntrinsicHeight());

        promo.findViewById(R.id.btnLanjutkan).performClick();
        Intent next = shadowOf(promo).getNextStartedActivity();
        assertEquals(MainTicketLayout.class.getName(), next.getComponent().getClassName());
        assertEquals("promo@example.com", next.getStringExtra("email"));
    }
}
