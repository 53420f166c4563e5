/*
 * Shows one chosen trip from the extras sent by TravelBookingList, works out the total price as
 * unit price times seat count, and collects the passenger's name, email and phone before passing
 * everything on to TravelKonfirmasiTiket. onCreate has to copy the extras into fields before the
 * price is computed and the booking button is wired, because the click listener forwards those
 * fields. The navigation drawer built in pageSetup leads to other screens. The back key reopens
 * TravelBookingList with the route, seat count and date this screen was opened with, so that list
 * can run its query again.
 */
package com.zenletia.user.ticketing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.feedback.Feedback;
import com.zenletia.user.page.ContactActivity;
import com.zenletia.user.page.LoginActivity;
import com.zenletia.user.page.MainTicketLayout;
import com.zenletia.user.page.ResetActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TravelBookingDetail extends Page {

    /**
     * Views for the trip summary; txtKursi shows the remaining seats, while txtKursi2 and
     * txtKursi3 both show the booked seat count.
     */
    TextView txtKursi, txtBusJurusan, txtTanggal, txtJam, txtHarga, txtKursi2, txtKursi3;
    /**
     * Copies of the incoming extras, kept so the booking click and the back key can send them on;
     * hargaDB and hargaintent hold the same extra.
     */
    String jurusan, hargaintent, tanggal, jam, sisaKursi, kursi, hargaDB;
    EditText edtNama, edtEmail, edtNohp;
    Button btnBooking;
    /**
     * hargaawal is the unit price and hargaakhir is that price times kursipesan, the seat count
     * parsed from kursi.
     */
    Float hargaawal,hargaakhir;
    Integer kursipesan;
    /**
     * Adds grouping separators and drops the decimals, so 300000.0 is shown as 300,000 in an
     * English locale; the separator follows the device locale.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");
    String hargaresult;

    String tanggalparse2;
    DateFormat dateFormat;
    SimpleDateFormat dateFormatter;
    Date tanggalparse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_tiket_detail);
        // dateFormat writes the yyyy-MM-dd form and dateFormatter reads the dd-MM-yyyy form that
        // the list screen shows.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        btnBooking = (Button) findViewById(R.id.btnBooking);

        txtKursi = (TextView) findViewById(R.id.txtSisaKursi);
        txtBusJurusan = (TextView) findViewById(R.id.txtJurusan);
        txtTanggal = (TextView) findViewById(R.id.txtTanggal);
        txtJam = (TextView) findViewById(R.id.txtJam);
        txtHarga = (TextView) findViewById(R.id.txtHarga);
        txtKursi2 = (TextView) findViewById(R.id.txtKursi);
        txtKursi3 = (TextView) findViewById(R.id.txtKursi2);

        edtNama = (EditText) findViewById(R.id.edtNama);
        edtNohp = (EditText) findViewById(R.id.edtNoHP);

        // getExtras() must not be null here, so this screen has to be started with extras, as
        // TravelBookingList does.
        txtKursi.setText(getIntent().getExtras().getString("sisaKursi"));
        sisaKursi = (getIntent().getExtras().getString("sisaKursi"));
        txtKursi2.setText(getIntent().getExtras().getString("kursi"));
        txtKursi3.setText(getIntent().getExtras().getString("kursi"));
        kursi = (getIntent().getExtras().getString("kursi"));
        txtBusJurusan.setText(getIntent().getExtras().getString("jurusan"));
        jurusan = (getIntent().getExtras().getString("jurusan"));
        txtTanggal.setText(getIntent().getExtras().getString("tanggal"));
        tanggal = (getIntent().getExtras().getString("tanggal"));
        txtJam.setText(getIntent().getExtras().getString("jam"));
        jam = (getIntent().getExtras().getString("jam"));

        hargaDB = getIntent().getExtras().getString("hargaintent");
        hargaintent = (getIntent().getExtras().getString("hargaintent"));

        // The hargaintent extra must be a plain number and kursi a plain integer string, or
        // parsing throws during onCreate. For example, "150000" and "2" give 150000.0 × 2 =
        // 300000.0.
        hargaawal = Float.parseFloat(hargaDB);
        kursipesan = Integer.parseInt(kursi);
        // String.valueOf on this Float gives text such as "300000.0", which is the value sent on
        // as harga_total.
        hargaakhir = hargaawal * kursipesan;

        //untuk mengambil harga ke intent yang akan di teruskan ke konfirmasi
        hargaresult = String.valueOf(hargaakhir);

        //untuk menampilkan harga total ke front end
        String yourFormattedString = formatter.format(hargaakhir);
        txtHarga.setText(yourFormattedString);

        // Runs after setContentView because pageSetup looks up the toolbar in this layout.
        pageSetup(this);
        //untuk mengganti tanggal pola dd-MM-yyyy menjadi yyyy-MM-dd
        try {
            // tanggal must match dd-MM-yyyy; if parsing fails, the exception is only printed and
            // tanggalparse stays unset.
            tanggalparse = dateFormatter.parse(tanggal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tanggalparse2 = dateFormat.format(tanggalparse);

        // Only the three typed fields are read at click time; every other value was fixed in
        // onCreate.
        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = edtNama.getText().toString();
                String email = edtEmail.getText().toString();
                String nohp = edtNohp.getText().toString();

                // isEmpty only catches zero-length text, so a field holding just spaces counts as
                // filled.
                if (nama.isEmpty() || email.isEmpty() || nohp.isEmpty()) {
                    Toast.makeText(TravelBookingDetail.this, "Isi field yang kosong!", Toast.LENGTH_SHORT).show();
                } else {
                    // Key names change on the way out: the date goes out as tanggal_berangkat and
                    // the time as jam_berangkat. harga_total holds the computed total and
                    // hargaintent the unit price.
                    Intent intent = new Intent(TravelBookingDetail.this, TravelKonfirmasiTiket.class);
                    intent.putExtra("nama", nama);
                    intent.putExtra("email", email);
                    intent.putExtra("nohp", nohp);
                    intent.putExtra("jurusan", jurusan);
                    intent.putExtra("tanggal_berangkat", tanggal);
                    intent.putExtra("kursi", kursi);
                    intent.putExtra("jam_berangkat", jam);

                    intent.putExtra("harga_total", hargaresult);
                    intent.putExtra("hargaintent", hargaintent);
                    intent.putExtra("sisaKursi", sisaKursi);

                    startActivity(intent);
                }
            }

        });

        // Prefills the email saved under "MySettings". A missing key
        // gives null and logout stores "", and both show as empty text.
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        String email = sp.getString("email", null);
        edtEmail.setText(email);

    }

    @Override
    public void pageSetup(Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);

        //Setup our custom toolbar
        setSupportActionBar(toolbar);

        //Setup the drawer
        final Drawer.Result result = new Drawer()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar)
                .withHeader(R.layout.header)
                .withActionBarDrawerToggle(true)

                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Bhinneka Home").withTag("HOME").withIcon(R.mipmap.ic_launcher),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Status Tiket").withTag("STATUS").withIcon(R.drawable.ic_add_shopping_cart_black_18dp),
                        new SecondaryDrawerItem().withName("History Tiket").withTag("HISTORY").withIcon(R.drawable.ic_event_seat_black_18dp),
                        new SecondaryDrawerItem().withName("Contact Us").withTag("CONTACT").withIcon(R.drawable.ic_contact_phone_black_18dp),
                        new SecondaryDrawerItem().withName("Feedback").withTag("FEEDBACK").withIcon(R.drawable.ic_assignment_black_18dp),
                        new SecondaryDrawerItem().withName("Reset Pass").withTag("RESET").withIcon(R.drawable.ic_pass_black_18dp),
                        new SecondaryDrawerItem().withName("Logout").withTag("LOGOUT").withIcon(R.drawable.ic_exit_to_app_black_18dp),
                        new SecondaryDrawerItem().withName("Share Bhinneka Transport Apps :)").withTag("SHARE").withIcon(R.drawable.ic_share_black_18dp))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // Each drawer item carries a tag, and the switch routes on that tag text.
                        switch (iDrawerItem.getTag().toString()) {
                            case "HOME":
                                home();
                                break;
                            case "HISTORY":
                                history();
                                break;
                            case "STATUS":
                                status();
                                break;
                            case "LOGOUT":
                                logout();
                                break;
                            case "RESET":
                                reset();
                                break;
                            case "FEEDBACK":
                                feedback();
                                break;
                            case "SHARE":
                                share();
                                break;
                            case "CONTACT":
                                // CONTACT has no break, so it falls into default, which only
                                // breaks.
                                contact();
                            default:
                                break;

                        }

                        // Runs after every handled item, so the tapped tag is always shown as a
                        // toast, even when the screen is finishing.
                        Toast.makeText(context, iDrawerItem.getTag().toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();


        //Hide back button on header
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true); //Enable hamburger icon
        super.pageSetup(context);

        // The system ConnectivityManager is passed to the inherited internetConnPage.
        ConnectivityManager check = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.internetConnPage(check);

    }

    /**
     * Finishes this screen before opening the target, so back does not return here; status,
     * history and feedback work the same way.
     */
    private void home() {
        finish();
        Intent intent = new Intent(TravelBookingDetail.this, MainTicketLayout.class);
        startActivity(intent);
    }

    private void status() {
        finish();
        Intent intent = new Intent(TravelBookingDetail.this, PaymentTravelStatus.class);
        startActivity(intent);
    }

    private void history() {
        finish();
        Intent intent = new Intent(TravelBookingDetail.this, HistoryPaymentTravel.class);
        startActivity(intent);
    }

    private void feedback() {
        // The stored email is read before finishing and passed to Feedback as an extra; if the key
        // is missing, null is passed.
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        String email = sp.getString("email", null);

        finish();
        Intent intent = new Intent(TravelBookingDetail.this, Feedback.class);
        intent.putExtra("email", email);
        startActivity(intent);
    }
    private void contact() {
        // Unlike home, this does not finish, so back from the contact screen returns here; reset
        // behaves the same.
        Intent intent = new Intent(TravelBookingDetail.this, ContactActivity.class);
        startActivity(intent);
    }

    private void reset() {
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
    }

    public void logout() {
        // Writes empty strings instead of removing the keys. commit() writes synchronously, so the
        // login screen started next already sees the cleared values.
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("email", "");
        edit.putString("user_id", "");
        edit.commit();
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

    }

    public void share() {
        // Sends plain text through the system share chooser; this screen stays open underneath.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Transport Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Transport Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Transport Apps"));
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens a fresh TravelBookingList with the three query extras it needs. super.onKeyDown
        // then handles the back press as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(TravelBookingDetail.this,TravelBookingList.class);
            i.putExtra("jurusan",jurusan);
            i.putExtra("kursi",kursi);
            i.putExtra("tanggal",tanggal);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

}
