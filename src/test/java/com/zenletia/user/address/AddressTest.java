/*
 * Drives the saved-address screens as a user would and checks each step against what APIWrapper
 * reads back for the same user_id. Each test first registers a new user and sets a fixed last
 * known location. The first test seeds an address through APIWrapper, reaches it from the taxi
 * screen's drawer, edits it and books from it. The second saves the current spot from MainBooking
 * as an address and then books from that same spot. Each screen is opened from the intent that the
 * previous screen started, found with Device.next.
 */
package com.zenletia.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.booking.BookingListStatus;
import com.zenletia.user.booking.MainBooking;
import com.zenletia.user.model.api.SaveAddrModel;
import com.zenletia.user.model.json.ListAddress;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.page.MainActivity;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Set before each test by signIn; every APIWrapper read below is keyed by it.
     */
    private String userId;

    @Before
    public void signIn() {
        // Device.signIn builds a new email from System.nanoTime on each call, so each test runs as
        // a different user, saved in MySettings as the logged-in one.
        userId = Device.signIn();
        // The second test expects this latitude, -6.914744, to come back on the booking it makes
        // from the current spot.
        Device.locate(-6.914744, 107.60981);
    }

    /**
     * The cast fails if the view with that id is not a TextView; an EditText passes, being a
     * TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Settling after the click lets the click's background work show its dialog; settling again
     * after OK lets that button's follow-up, such as starting the next screen, run before the
     * caller checks Device.next.
     */
    private static String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Device.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        return message;
    }

    @Test
    public void editsASavedAddressAndBooksFromIt() {
        // Seeds one saved address, so the list opened below has a row 0 to tap.
        SaveAddrModel alamat = new SaveAddrModel();
        alamat.setEdtUserID(userId);
        alamat.setAlamatAsal("Jl. Dago 10, Bandung");
        alamat.setLatitude(-6.8847);
        alamat.setLongitude(107.6134);
        alamat.setEdtAlamatTamb("Pagar hijau");
        alamat.setEdtPenandaLoc("Dekat masjid");
        alamat.setEdtSimpanNama("Rumah");
        APIWrapper.saveAddress(alamat);

        // A null intent opens the taxi screen as from the launcher; the drawer tap only records a
        // started intent, which Device.next checks and Device.open then builds.
        MainTaxiActivity taxi = Device.open(MainTaxiActivity.class, null);
        Device.tapDrawerItem(taxi, "Alamat Tersimpan");
        AddressList list = Device.open(AddressList.class, Device.next(taxi, AddressList.class));
        ListView rows = (ListView) list.findViewById(R.id.listAddress);
        // Row 0 is taken to be the seeded address; the edit screen must show its maps text, name
        // and detail as seeded.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AddressUpdate update = Device.open(AddressUpdate.class, Device.next(list, AddressUpdate.class));
        assertEquals("Jl. Dago 10, Bandung", text(update, R.id.txtMaps));
        assertEquals("Rumah", text(update, R.id.edtNama));
        assertEquals("Pagar hijau", text(update, R.id.edtDetail));

        // Both the detail and the address field change before one update, and each is checked on
        // the user's first stored address afterwards.
        type(update, R.id.edtDetail, "Pagar biru");
        type(update, R.id.edtAlamat, "Jl. Dago 10 RT 02");
        assertEquals("Alamat berhasil diperbarui", tap(update, R.id.btnUpdate));
        assertEquals("Pagar biru", APIWrapper.getAddressList(userId).getData()[0].getDetail());
        assertEquals("Jl. Dago 10 RT 02", APIWrapper.getAddressList(userId).getData()[0].getAlamat());

        update.findViewById(R.id.btnCaribusterdekat).performClick();
        assertTrue(tap(update, R.id.btnBookingLast).startsWith("Booking berhasil"));
        Device.next(update, BookingListStatus.class);
        // The booking keeps the original maps text rather than the edited address field, while it
        // carries the edited detail.
        ListBooking.Book aktif = APIWrapper.getBookingStatus(userId).getData()[0];
        assertEquals("Jl. Dago 10, Bandung", aktif.getMaps());
        assertEquals("Pagar biru", aktif.getDetail());
    }

    @Test
    public void savesTheCurrentSpotAsAnAddressAndBooksFromIt() {
        // Opened with no intent; every ImageButton in the toolbar is clicked, and one of them must
        // have started MainActivity.
        AddressList list = Device.open(AddressList.class, null);
        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbarMain);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        MainActivity main = Device.open(MainActivity.class, Device.next(list, MainActivity.class));
        main.findViewById(R.id.btnCaribusterdekat).performClick();
        // This intent is kept and used to open MainBooking twice: once to save the spot as an
        // address, once to book from it.
        Intent spot = Device.next(main, MainBooking.class);

        MainBooking simpan = Device.open(MainBooking.class, spot);
        type(simpan, R.id.edtSimpanNama, "Kantor");
        type(simpan, R.id.edtAlamatTamb, "Lantai 3");
        type(simpan, R.id.edtPenandaLokasi, "Gedung biru");
        // Saving must lead to AddressList, and the first stored address must hold the three typed
        // fields.
        assertEquals("Alamat berhasil disimpan", tap(simpan, R.id.btnSimpan));
        Device.next(simpan, AddressList.class);
        ListAddress.Addr saved = APIWrapper.getAddressList(userId).getData()[0];
        assertEquals("Kantor", saved.getNama());
        assertEquals("Lantai 3", saved.getDetail());
        assertEquals("Gedung biru", saved.getPatokan());

        MainBooking pesan = Device.open(MainBooking.class, spot);
        type(pesan, R.id.edtAlamatTamb, "Lobi");
        pesan.findViewById(R.id.btnOrder).performClick();
        // btnOrder must make btnOrderBeneran visible before the booking is confirmed through it.
        assertEquals(View.VISIBLE, pesan.findViewById(R.id.btnOrderBeneran).getVisibility());
        assertTrue(tap(pesan, R.id.btnOrderBeneran).startsWith("Booking berhasil"));
        Device.next(pesan, BookingListStatus.class);
        ListBooking.Book aktif = APIWrapper.getBookingStatus(userId).getData()[0];
        assertEquals("Lobi", aktif.getDetail());
        // The latitude comes back as a string and must match the device location set in signIn to
        // within 1e-6.
        assertEquals(-6.914744, Double.parseDouble(aktif.getLatitude()), 1e-6);
    }
}
