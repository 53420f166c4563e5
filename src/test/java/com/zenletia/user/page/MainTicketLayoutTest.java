/*
 * Opens MainTicketLayout with a located, signed-in user and taps each service tile in turn,
 * reading the started screen after each tap. Because next consumes the started intent, every check
 * sees only the start caused by the tile just tapped.
 */
package com.zenletia.user.page;

import static com.zenletia.user.page.LoginActivityTest.next;
import static com.zenletia.user.page.LoginActivityTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenletia.user.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTicketLayoutTest {

    @Test
    public void eachTileOpensItsService() {
        Device.locate(-6.914744, 107.60981);
        Device.signIn();
        MainTicketLayout menu = Robolectric.buildActivity(MainTicketLayout.class).setup().get();
        Device.settle();

        menu.imgBus.performClick();
        assertEquals(MainBusActivity.class, next(menu));

        menu.imgTaxi.performClick();
        Intent taxi = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainTaxiActivity.class.getName(), taxi.getComponent().getClassName());
        // The taxi screen receives the saved login email as an extra.
        assertEquals(settings().getString("email", null), taxi.getStringExtra("email"));

        menu.imgTravel.performClick();
        assertEquals(GuideTicketActivity.class, next(menu));

        menu.imgCargo.performClick();
        assertEquals("On Development", ShadowToast.getTextOfLatestToast());
        // The cargo tile only shows a toast and starts nothing.
        assertNull(next(menu));
    }
}
