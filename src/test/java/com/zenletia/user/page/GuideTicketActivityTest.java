/*
 * Follows the travel tile from MainTicketLayout into GuideTicketActivity and checks that the guide
 * shows an image and that its button moves on to FormTicketing. The started intent is fed into a
 * real GuideTicketActivity, so the guide gets the extras the menu sent.
 */
package com.zenletia.user.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.ticketing.FormTicketing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTicketActivityTest {

    @Test
    public void panduanDariMenuLaluTutupMembukaFormTiket() {
        Device.signIn();
        Device.locate(-6.914744, 107.60981);
        MainTicketLayout menu = Robolectric.buildActivity(MainTicketLayout.class).setup().get();
        Device.settle();

        menu.findViewById(R.id.imgTravel).performClick();
        Intent panduan = shadowOf(menu).getNextStartedActivity();
        assertEquals(GuideTicketActivity.class.getName(), panduan.getComponent().getClassName());
        GuideTicketActivity guide = Robolectric.buildActivity(GuideTicketActivity.class, panduan).setup().get();
        // A non-null drawable shows the image was actually set, not just that the view exists.
        assertNotNull(((ImageView) guide.findViewById(R.id.imgTiketGuide)).getDrawable());

        guide.findViewById(R.id.imageButton).performClick();

        assertEquals(FormTicketing.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
