/*
 * Robolectric tests that walk the travel ticket flow from FormTicketing through TravelBookingList,
 * TravelBookingDetail and TravelKonfirmasiTiket, on to PaymentTravelStatus, HistoryPaymentTravel
 * and TravelTiketDetail, checking the text each shows. The helpers chain: cari fills the form and
 * opens the list, detail opens the first row, konfirmasi fills the passenger fields and opens the
 * confirmation, and konfirmasikan confirms and returns the dialog's message. ikuti takes the next
 * started intent, checks its target and builds that activity, so each step needs the previous
 * screen to have just started the expected one. sisaKursi asks APIWrapper directly for the seats
 * left at a departure.
 */
package com.zenletia.user.ticketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenletia.user.Device;
import com.zenletia.user.R;
import com.zenletia.user.model.api.TravelBookingModel;
import com.zenletia.user.model.json.ListTiket;
import com.zenletia.user.wrapper.APIWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /**
     * These are spinner positions, not counts. Position 1 of the seat spinner books two seats, as
     * the 130,000 subtotal and the drop from 8 to 6 below show.
     */
    private static final int CIREBON = 1;
    private static final int DUA_KURSI = 1;

    @Before
    public void masuk() {
        Device.signIn();
    }

    /** A day far enough ahead that the shared server has no bookings on it yet. */
    private static Calendar nanti() {
        Calendar hari = Calendar.getInstance();
        // The random offset of 30 to 2999 days puts each run on a different date, so the first
        // departure is expected to start with 8 seats.
        hari.add(Calendar.DAY_OF_MONTH, ThreadLocalRandom.current().nextInt(30, 3000));
        return hari;
    }

    private static String format(String pola, Calendar hari) {
        // Locale.US keeps the digits fixed, whatever the default locale is.
        return new SimpleDateFormat(pola, Locale.US).format(hari.getTime());
    }

    private static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static FormTicketing form() {
        FormTicketing form = Robolectric.buildActivity(FormTicketing.class).setup().get();
        Device.settle();
        return form;
    }

    private static void pilihTanggal(FormTicketing form, Calendar hari) {
        form.findViewById(R.id.txtTanggalEdit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the month is passed through
        // unchanged.
        picker.updateDate(hari.get(Calendar.YEAR), hari.get(Calendar.MONTH), hari.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
    }

    private static <T extends Activity> T ikuti(Activity dari, Class<T> ke) {
        Intent intent = shadowOf(dari).getNextStartedActivity();
        assertEquals(ke.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(ke, intent).setup().get();
        Device.settle();
        return activity;
    }

    private static TravelBookingList cari(Calendar hari, int jurusan, int kursi) {
        FormTicketing form = form();
        pilihTanggal(form, hari);
        ((Spinner) form.findViewById(R.id.spinnerJumlahKursi)).setSelection(kursi);
        ((Spinner) form.findViewById(R.id.spinnerJurusanTravel)).setSelection(jurusan);
        Device.settle();
        form.findViewById(R.id.btnTravelBook).performClick();
        return ikuti(form, TravelBookingList.class);
    }

    private static View baris(Activity activity, int i) {
        ListView list = (ListView) activity.findViewById(R.id.listBooking);
        // The row is built straight from the adapter and clicked through performItemClick, so the
        // ListView needs no layout pass. The row is returned so its text fields can be read.
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, i);
        return row;
    }

    private static TravelBookingDetail detail(TravelBookingList list) {
        baris(list, 0);
        return ikuti(list, TravelBookingDetail.class);
    }

    /** Fills the passenger form of the first departure and goes on to the confirmation. */
    private static TravelKonfirmasiTiket konfirmasi(TravelBookingList list) {
        TravelBookingDetail detail = detail(list);
        ((EditText) detail.findViewById(R.id.edtNama)).setText("Penguji");
        ((EditText) detail.findViewById(R.id.edtNoHP)).setText("081234567890");
        detail.findViewById(R.id.btnBooking).performClick();
        return ikuti(detail, TravelKonfirmasiTiket.class);
    }

    private static String konfirmasikan(TravelKonfirmasiTiket konfirmasi) {
        konfirmasi.findViewById(R.id.btnKonfirmasi).performClick();
        // a second, quick tap, which a finger can give only while the button is enabled
        if (konfirmasi.findViewById(R.id.btnKonfirmasi).isEnabled()) {
            konfirmasi.findViewById(R.id.btnKonfirmasi).performClick();
        }
        Device.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String pesan = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        return pesan;
    }

    private static int sisaKursi(String tanggal, String jurusan, String jam) {
        TravelBookingModel cari = new TravelBookingModel();
        cari.setTanggal(tanggal);
        cari.setJurusan(jurusan);
        cari.setKursi("1");
        // Returns the kursi value of the first listed departure whose jam equals the given one,
        // for example "07:00". If none matches, an AssertionError is thrown.
        for (ListTiket.Book book : APIWrapper.getTravelBookingList(cari).getData()) {
            if (book.getJam().equals(jam)) {
                return Integer.parseInt(book.getKursi());
            }
        }
        throw new AssertionError("no departure at " + jam);
    }

    @Test
    public void cariTiketMenampilkanKeberangkatanSisaKursiDanHarga() {
        Calendar hari = nanti();
        TravelBookingList list = cari(hari, CIREBON, DUA_KURSI);

        // A fresh date lists three departures. The first is at 07:00 with 8 seats at 65,000 each.
        assertEquals(3, ((ListView) list.findViewById(R.id.listBooking)).getAdapter().getCount());
        View row = baris(list, 0);
        assertEquals(format("dd-MM-yyyy", hari), ((TextView) row.findViewById(R.id.txtTanggal)).getText().toString());
        assertEquals("07:00", ((TextView) row.findViewById(R.id.txtJam)).getText().toString());
        assertEquals("Bandung - Cirebon", ((TextView) row.findViewById(R.id.txtJurusan)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.txtSisaKursi)).getText().toString());
        assertEquals("65,000", ((TextView) row.findViewById(R.id.txtHarga)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnPilih).getVisibility());
    }

    @Test
    public void pesanTiketMengurangiSisaKursi() {
        Calendar hari = nanti();
        TravelBookingList list = cari(hari, CIREBON, DUA_KURSI);
        TravelKonfirmasiTiket konfirmasi = konfirmasi(list);

        assertTrue(teks(konfirmasi, R.id.txtKodeTiketEdt).startsWith("TKT-"));
        // Two seats at 65,000 give 130,000. The total adds the kode unik, so a kode of 123 would
        // show "130,123" with US grouping commas.
        assertEquals("130,000", teks(konfirmasi, R.id.txtSubTotalHarga));
        int unik = Integer.parseInt(teks(konfirmasi, R.id.txtKodeUnikEdit));
        assertEquals(String.format(Locale.US, "%,d", 130000 + unik), teks(konfirmasi, R.id.txtHarga));

        String pesan = konfirmasikan(konfirmasi);

        assertTrue(pesan, pesan.startsWith("Pemesanan berhasil. Kursi "));
        // The success message must name the route, the date in yyyy-MM-dd form and the 07:00
        // departure.
        assertTrue(pesan, pesan.contains("Bandung - Cirebon " + format("yyyy-MM-dd", hari) + " 07:00"));
        assertEquals(FormTicketing.class.getName(),
                shadowOf(konfirmasi).getNextStartedActivity().getComponent().getClassName());
        // Booking two of the 8 seats must leave 6 at that departure on the server.
        assertEquals(8 - 2, sisaKursi(format("yyyy-MM-dd", hari), "Bandung - Cirebon", "07:00"));
    }

    @Test
    public void statusTiketDanDetailnya() {
        Calendar hari = nanti();
        TravelKonfirmasiTiket konfirmasi = konfirmasi(cari(hari, CIREBON, DUA_KURSI));
        String kode = teks(konfirmasi, R.id.txtKodeTiketEdt);
        String total = teks(konfirmasi, R.id.txtHarga);
        konfirmasikan(konfirmasi);
        // After the dialog, the confirmation starts FormTicketing, and its drawer leads to the
        // status list.
        FormTicketing form = ikuti(konfirmasi, FormTicketing.class);

        Device.tapDrawerItem(form, "Status Tiket");
        PaymentTravelStatus status = ikuti(form, PaymentTravelStatus.class);
        baris(status, 0);
        TravelTiketDetail detail = ikuti(status, TravelTiketDetail.class);

        assertEquals(kode, teks(detail, R.id.txtKodeTiketEdt));
        assertEquals(format("yyyy-MM-dd", hari), teks(detail, R.id.txtTanggalTravelEdt));
        assertEquals("07:00", teks(detail, R.id.txtJamTravelEdit));
        assertEquals("Bandung - Cirebon", teks(detail, R.id.txtJurusan));
        assertEquals("Menunggu Pembayaran", teks(detail, R.id.txtStatusPemby));
        // The detail shows 2 seats and the single-seat price of 65,000 as its subtotal, unlike the
        // confirmation's 130,000, while the total matches the confirmation's.
        assertEquals("2", teks(detail, R.id.txtKursi2));
        assertEquals("65,000", teks(detail, R.id.txtSubTotalHarga));
        assertEquals(total, teks(detail, R.id.txtHarga));
    }

    @Test
    public void riwayatTiketDanDetailnya() {
        // The MySettings preferences are given a fixed email and user_id before the form is built.
        // The first history entry checked below is a paid 08:00 Bandung - Jakarta trip.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit()
                .putString("email", "user@example.com").putString("user_id", "1").commit();
        FormTicketing form = form();

        Device.tapDrawerItem(form, "History Tiket");
        HistoryPaymentTravel history = ikuti(form, HistoryPaymentTravel.class);
        baris(history, 0);
        TravelTiketDetail detail = ikuti(history, TravelTiketDetail.class);

        assertTrue(teks(detail, R.id.txtKodeTiketEdt).startsWith("TKT-"));
        // Strings in yyyy-MM-dd form sort like dates, so a compareTo below zero means the trip
        // date is before today.
        assertTrue(teks(detail, R.id.txtTanggalTravelEdt).compareTo(format("yyyy-MM-dd", Calendar.getInstance())) < 0);
        assertEquals("08:00", teks(detail, R.id.txtJamTravelEdit));
        assertEquals("Bandung - Jakarta", teks(detail, R.id.txtJurusan));
        assertEquals("Lunas", teks(detail, R.id.txtStatusPemby));
        assertEquals("75,000", teks(detail, R.id.txtSubTotalHarga));
    }

    @Test
    public void tanpaMemilihTanggalDicariUntukBesok() {
        Calendar besok = Calendar.getInstance();
        besok.add(Calendar.DAY_OF_YEAR, 1);
        FormTicketing form = form();

        // With no date picked, the search must send tomorrow's date in the tanggal extra.
        form.findViewById(R.id.btnTravelBook).performClick();

        assertEquals(format("yyyy-MM-dd", besok), shadowOf(form).getNextStartedActivity().getStringExtra("tanggal"));
    }

    @Test
    public void tanggalHariIniDanYangLewatDitolak() {
        FormTicketing form = form();
        String tampil = teks(form, R.id.txtTanggalEdit);

        // Today and yesterday are each refused with their own toast, and the shown date stays as
        // it was.
        pilihTanggal(form, Calendar.getInstance());
        assertEquals("Maaf, tidak dapat melakukan pemesanan untuk hari ini", ShadowToast.getTextOfLatestToast());
        assertEquals(tampil, teks(form, R.id.txtTanggalEdit));

        Calendar kemarin = Calendar.getInstance();
        kemarin.add(Calendar.DAY_OF_MONTH, -1);
        pilihTanggal(form, kemarin);
        assertEquals("Maaf, tanggal keberangkatan sudah lewat", ShadowToast.getTextOfLatestToast());
        assertEquals(tampil, teks(form, R.id.txtTanggalEdit));
        form.findViewById(R.id.btnTravelBook).performClick();
        // A search after both refusals must send a date later than yesterday, so the refused date
        // was not kept.
        assertTrue(shadowOf(form).getNextStartedActivity().getStringExtra("tanggal").compareTo(format("yyyy-MM-dd", kemarin)) > 0);
    }

    @Test
    public void cariSebelumJurusanTermuatDitolak() {
        // The form is built without setup() and clicked before any settle, so the search happens
        // before the form has finished loading. It must be refused with a toast and start nothing.
        FormTicketing form = Robolectric.buildActivity(FormTicketing.class).create().start().resume().get();

        form.findViewById(R.id.btnTravelBook).performClick();

        assertEquals("Isi Field yang masih kosong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        Device.settle();
    }

    @Test
    public void tanggalTanpaKeberangkatanMenampilkanBelumAdaData() {
        Calendar kemarin = Calendar.getInstance();
        kemarin.add(Calendar.DAY_OF_MONTH, -1);
        // The list is opened directly with extras for yesterday, a date with no departures.
        TravelBookingList list = Robolectric.buildActivity(TravelBookingList.class, new Intent()
                .putExtra("tanggal", format("yyyy-MM-dd", kemarin)).putExtra("kursi", "2")
                .putExtra("jurusan", "Bandung - Cirebon")).setup().get();
        Device.settle();

        // An empty result still gives one row: a placeholder reading "belum ada data" with
        // btnPilih hidden. Clicking it starts nothing.
        assertEquals(1, ((ListView) list.findViewById(R.id.listBooking)).getAdapter().getCount());
        View row = baris(list, 0);

        assertEquals("belum ada data", ((TextView) row.findViewById(R.id.txtTanggal)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btnPilih).getVisibility());
        assertEquals("belum ada data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void formPenumpangKosongDitolak() {
        // Pressing btnBooking with the passenger fields left empty is refused with a toast, and no
        // next activity is started.
        TravelBookingDetail detail = detail(cari(nanti(), CIREBON, DUA_KURSI));

        detail.findViewById(R.id.btnBooking).performClick();

        assertEquals("Isi field yang kosong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
