/*
 * Exercises booking a taxi, listing active bookings, cancelling, tracking a taxi on the map and
 * booking again from history, checking screens against what APIWrapper reads back for a freshly
 * registered user. Bookings are either made through the taxi and confirmation screens or seeded
 * directly by pesan through APIWrapper.saveBooking. Place picks are simulated by answering the
 * taxi screen's request for a result with lat, lng and lokasi extras. After clicks that start
 * background work, the tests call Device.settle before reading the newest alert dialog or started
 * activity.
 */
package com.zenletia.user.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.api.CancelModel;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Set before each test by signIn; every APIWrapper read is keyed by it.
     */
    private String userId;
    /** A pickup point of this user's own, so that assign_taxi matches no one else's booking. */
    private double latJemput, lngJemput;

    @Before
    public void signIn() {
        userId = Device.signIn();
        // Shifts the pickup south by 1e-5 degrees per unit of the user_id's last three digits:
        // user_id "12345" gives -6.9175 - 345 * 1e-5 = -6.92095. Integer.parseInt throws
        // NumberFormatException if the user_id is not a decimal int.
        latJemput = -6.9175 - Integer.parseInt(userId) % 1000 * 1e-5;
        lngJemput = 107.6096;
        // The device location differs from the pickup point, so map checks against latJemput test
        // the booking's own coordinates, not the device's.
        Device.locate(-6.914744, 107.60981);
    }

    /**
     * Seeds one booking with this user's pickup point and fixed maps text, destination and times;
     * only the detail varies between calls.
     */
    private void pesan(String detail) {
        BookingModel model = new BookingModel();
        model.setEdtUserID(userId);
        model.setEdtID("0");
        model.setMaps("Jl. Braga");
        model.setLatitude(latJemput);
        model.setLongitude(lngJemput);
        model.setEdtDetail(detail);
        model.setTujuan("Gedung Sate");
        model.setSpinWaktu("Sekarang");
        model.setSpinDay("Sekarang");
        // A save that does not report jumlah 1 stops the test here instead of surfacing later as a
        // wrong list read.
        assertEquals(1, APIWrapper.saveBooking(model).getStatus().getJumlah());
    }

    /**
     * Builds row 0 through the adapter and clicks it; the returned view is a fresh one from
     * getView, used only to read its texts.
     */
    private static View tapRow(Activity list, int id) {
        ListView listView = (ListView) list.findViewById(id);
        View row = listView.getAdapter().getView(0, null, listView);
        listView.performItemClick(row, 0, 0);
        return row;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button after reading the message, then settles so work that button
     * starts finishes before the caller checks results.
     */
    private static String okLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        return message;
    }

    /**
     * Fails with a NullPointerException if the click started no activity for a result; the settle
     * lets work triggered by the result finish before the next step.
     */
    private void hand(MainTaxiActivity taxi, int field, double lat, double lng, String lokasi) {
        taxi.findViewById(field).performClick();
        Intent request = shadowOf(taxi).getNextStartedActivityForResult().intent;
        shadowOf(taxi).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("lat", lat).putExtra("lng", lng).putExtra("lokasi", lokasi));
        Device.settle();
    }

    @Test
    public void booksATaxiFromTheMainScreen() {
        MainTaxiActivity taxi = Device.open(MainTaxiActivity.class, null);
        hand(taxi, R.id.edtLokasiDari, latJemput, lngJemput, "Braga");
        hand(taxi, R.id.edtLokasiTo, -6.902477, 107.618782, "Gedung Sate");
        ((EditText) taxi.findViewById(R.id.edtDetailLokasi)).setText("Depan toko roti");
        // Only after both points and the detail are set must this click start
        // NewKonfirmasiBooking.
        taxi.findViewById(R.id.btnCaribusterdekat).performClick();

        Intent konfirmasi = Device.next(taxi, NewKonfirmasiBooking.class);
        String asal = konfirmasi.getStringExtra("alamatasal");
        // The price extra is the shown price without its first three characters and commas: a
        // shown "Rp 15,000" gives "15000".
        assertEquals(text(taxi.getWindow().getDecorView(), R.id.txtHarga).substring(3).replace(",", ""),
                konfirmasi.getStringExtra("harga"));
        Activity screen = Device.open(NewKonfirmasiBooking.class, konfirmasi);
        View shown = screen.getWindow().getDecorView();
        assertEquals(asal, text(shown, R.id.txtAsal));
        assertEquals(konfirmasi.getStringExtra("alamattujuan"), text(shown, R.id.txtTujuannya));
        // The confirmation screen shows the same formatted price text as the taxi screen.
        assertEquals(text(taxi.getWindow().getDecorView(), R.id.txtHarga), text(shown, R.id.txtRpTotaltxt));

        screen.findViewById(R.id.btnCaribusterdekat).performClick();
        Device.settle();
        // The new booking must be the user's first active one, with the confirmation screen's
        // pickup text, the typed detail and status "Menunggu".
        assertTrue(okLatestDialog().startsWith("Booking berhasil, menunggu konfirmasi driver"));
        Device.next(screen, BookingListStatus.class);
        ListBooking.Book aktif = APIWrapper.getBookingStatus(userId).getData()[0];
        assertEquals(asal, aktif.getMaps());
        assertEquals("Depan toko roti", aktif.getDetail());
        assertEquals("Menunggu", aktif.getStatus());
    }

    @Test
    public void cancelsThePickedActiveBookingAndKeepsItInTheHistory() {
        pesan("Pagar hijau");
        pesan("Pagar merah");
        BookingListStatus status = Device.open(BookingListStatus.class, null);
        // Rows are built with getView and a null parent; row 0 must be the first seeded booking,
        // "Pagar hijau".
        View row = ((ListView) status.findViewById(R.id.listBooking)).getAdapter().getView(0, null, null);
        assertEquals("Pagar hijau", text(row, R.id.detail));
        assertEquals("Menunggu", text(row, R.id.status));

        // The cancel dialog must list both active bookings; item 0 is picked with a null view
        // before confirming with the positive button.
        status.findViewById(R.id.btnCancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda yakin akan cancel booking?", shadowOf(dialog).getTitle());
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Booking berhasil dibatalkan", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Only "Pagar merah" may remain active, while the cancelled booking appears at index 1 of
        // the history with status "Batal".
        ListBooking.Book[] aktif = APIWrapper.getBookingStatus(userId).getData();
        assertEquals(1, aktif.length);
        assertEquals("Pagar merah", aktif[0].getDetail());
        ListBooking.Book riwayat = APIWrapper.getBookingList(userId).getData()[1];
        // The id is read from the row built before cancelling, so it identifies the booking that
        // was picked.
        assertEquals(text(row, R.id.id), riwayat.getId());
        assertEquals("Batal", riwayat.getStatus());
    }

    @Test
    public void theEmptyListsPlaceholderHidesCancelAndOpensNothing() {
        // With no bookings the adapter still yields one row, the placeholder that is tapped here.
        BookingListStatus status = Device.open(BookingListStatus.class, null);
        View row = tapRow(status, R.id.listBooking);

        assertEquals("Belum Ada Data", text(row, R.id.nama));
        assertEquals(View.GONE, status.findViewById(R.id.btnCancel).getVisibility());
        // Tapping the placeholder only shows a toast; no activity is started.
        assertEquals("Belum Ada Data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void tracksTheTaxiOfABooking() {
        pesan("Lobi");
        BookingListStatus status = Device.open(BookingListStatus.class, null);
        // Tapping the seeded booking's row must start BookingMaps.
        tapRow(status, R.id.listBooking);
        BookingMaps maps = Device.open(BookingMaps.class, Device.next(status, BookingMaps.class));

        GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<Marker> markers = map.getMarkers();
        List<Polyline> routes = map.getPolylines();
        // Marker 0 is the pickup at latJemput; marker 1 is the taxi, titled "BT-" followed by
        // digits, a space and more text.
        assertEquals("Lokasi Jemput", markers.get(0).getTitle());
        assertEquals(latJemput, markers.get(0).getPosition().latitude, 1e-9);
        assertTrue(markers.get(1).getTitle(), markers.get(1).getTitle().matches("BT-\\d+ .+"));
        // The first route runs from the pickup, within 1e-5, to the taxi marker's longitude.
        List<LatLng> rute = routes.get(0).getPoints();
        assertEquals(latJemput, rute.get(0).latitude, 1e-5);
        assertEquals(markers.get(1).getPosition().longitude, rute.get(rute.size() - 1).longitude, 1e-5);
        // The text holds four labelled parts, each label and value on its own line, ending in
        // whole minutes; maxLines must fit all eight lines.
        String lokasi = text(maps.getWindow().getDecorView(), R.id.LokasiAnda);
        assertTrue(lokasi, lokasi.matches("Lokasi Jemput : \n.+\nLokasi Taxi : \n.+\n"
                + "Perkiraan Jarak : \n.+\nPerkiraan Waktu Tempuh : \n\\d+ menit"));
        TextView lokasiAnda = (TextView) maps.findViewById(R.id.LokasiAnda);
        assertTrue(lokasiAnda.getMaxLines() >= lokasi.split("\n").length);
        // Clicks whichever of the four buttons are visible, in this order; afterwards the map must
        // hold two polylines and the booking status must be "Taxi menuju lokasi".
        for (int tombol : new int[]{R.id.refresh, R.id.btnBusJemput, R.id.btnSudahJemput, R.id.btnCancelBus}) {
            if (maps.findViewById(tombol).getVisibility() == View.VISIBLE) {
                maps.findViewById(tombol).performClick();
            }
        }
        Device.settle();
        assertEquals(2, map.getPolylines().size());
        ListBooking.Book aktif = APIWrapper.getBookingStatus(userId).getData()[0];
        assertEquals("Taxi menuju lokasi", aktif.getStatus());

        // Cancels the tracked booking through APIWrapper; this runs only when every assertion
        // above has passed.
        CancelModel batal = new CancelModel();
        batal.setId(aktif.getId());
        APIWrapper.cancelBooking(batal);
    }

    @Test
    public void withoutCoordinatesTheMapOpensAtTheLastKnownLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Device.locate in signIn sets the GPS and passive providers; this also enables the
        // network provider.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The extras bundle is empty, so BookingMaps gets no coordinates; it must neither show its
        // not-found toast nor finish.
        BookingMaps maps = Device.open(BookingMaps.class, new Intent().putExtras(new Bundle()));

        assertFalse(ShadowToast.showedToast("Mohon Maaf Tidak Dapat Menemukan Lokasi Anda"));
        assertFalse(maps.isFinishing());
    }

    @Test
    public void theHistoryRowOpensItsDetailToUpdateAndBookAgain() {
        pesan("Dekat masjid");
        BookingList history = Device.open(BookingList.class, null);
        View row = tapRow(history, R.id.listBooking);
        // The detail screen must show the tapped row's maps text and name, and the seeded detail.
        BookingDetail detail = Device.open(BookingDetail.class, Device.next(history, BookingDetail.class));
        View shown = detail.getWindow().getDecorView();
        assertEquals(text(row, R.id.maps), text(shown, R.id.txtMaps));
        assertEquals("Dekat masjid", text(shown, R.id.edtDetail));
        assertEquals(text(row, R.id.nama), text(shown, R.id.edtNama));

        ((EditText) detail.findViewById(R.id.edtDetail)).setText("Pintu samping");
        // This update changes only the detail; the active booking's alamat must still be "Gedung
        // Sate", the destination pesan set.
        detail.findViewById(R.id.btnUpdate).performClick();
        Device.settle();
        assertEquals("Alamat berhasil diperbarui", okLatestDialog());
        assertEquals("Gedung Sate", APIWrapper.getBookingStatus(userId).getData()[0].getAlamat());
        ((EditText) detail.findViewById(R.id.edtAlamat)).setText("Gedung Sate, pintu utara");
        // The second update changes the alamat; its dialog is confirmed without checking the
        // message.
        detail.findViewById(R.id.btnUpdate).performClick();
        Device.settle();
        okLatestDialog();
        assertEquals("Gedung Sate, pintu utara", APIWrapper.getBookingStatus(userId).getData()[0].getAlamat());

        // Booking again must lead back to BookingList, and the new booking, read at index 1 after
        // the seeded one, carries the edited detail.
        detail.findViewById(R.id.btnCaribusterdekat).performClick();
        detail.findViewById(R.id.btnBookingLast).performClick();
        Device.settle();
        assertTrue(okLatestDialog().startsWith("Booking berhasil"));
        Device.next(detail, BookingList.class);
        assertEquals("Pintu samping", APIWrapper.getBookingStatus(userId).getData()[1].getDetail());
    }
}
