/*
 * Shows a travel booking for the user to confirm and saves it through the app's API. onCreate
 * reads the booking from the intent extras, works out the per-seat price and shows both prices,
 * then starts GenerateCode to fetch a ticket code, a unique code and a final total from
 * APIWrapper. The confirm button then runs KirimEmail and saveBooking. saveBooking sends the codes
 * and the total shown on screen, so it relies on GenerateCode having filled those views. The
 * drawer, back key and result dialog move the user to other screens, most of them closing this
 * one.
 */
package com.zenletia.user.ticketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zenletia.user.model.api.PesanTiketModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.model.json.ListGenCode;
import com.zenletia.user.page.ContactActivity;
import com.zenletia.user.page.LoginActivity;
import com.zenletia.user.page.MainTicketLayout;
import com.zenletia.user.page.ResetActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TravelKonfirmasiTiket extends Page {

    TextView txtTanggal,txtHarga, txtJam,txtJurusan,txtKursi,txtKodeTiket,txtHargaTotal,txtKodeUnik,txtSubTotalHarga;
    /**
     * Prices as floats: hargaAwal is the per-seat price (total divided by seat count), and
     * hargaSub and hargaFloat both hold the total from the extra harga_total.
     */
    Float hargaFloat,hargaAwal,hargaSub,hargaTotal;

    /**
     * Filled from the intent extras, except kodetiket and kodeunik, which GenerateCode sets, and
     * tanggalbaru, which is the departure date rewritten from dd-MM-yyyy to yyyy-MM-dd for the
     * API.
     */
    String kodeunik,kodetiket,harga, nama, email, nohp, jurusan, tanggal, kursi, jam,tanggalbaru;
    String hargaSatuan;
    Integer jumlahKursi;
    Button btnKonfirmasi;
    String sisaKursi;
    String hargaintent;
    String hargaakhir;
    SimpleDateFormat dateFormatter;


    DateFormat dateFormat;
    /**
     * Prints whole numbers with grouping and rounds away any fraction, using the default locale's
     * separator: 100000.0 prints as 100,000 in an English locale.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.konfirmasi_tiket);
        pageSetup(this);

        // dateFormatter reads the date as it arrives; dateFormat writes the form that is sent when
        // booking.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        txtKodeTiket = findViewById(R.id.txtKodeTiketEdt);
        txtTanggal = findViewById(R.id.txtTanggalTravelEdt);
        txtJam = findViewById(R.id.txtJamTravelEdit);
        txtJurusan = findViewById(R.id.txtJurusan);
        txtHarga = findViewById(R.id.txtHargaTravelEdit);
        txtKursi = findViewById(R.id.txtKursi2);
        txtSubTotalHarga = findViewById(R.id.txtSubTotalHarga);
        txtKodeUnik = findViewById(R.id.txtKodeUnikEdit);
        txtHargaTotal = findViewById(R.id.txtHarga);
        btnKonfirmasi = findViewById(R.id.btnKonfirmasi);


        // The extras must be present, and harga_total and kursi must parse as a float and an int,
        // or onCreate throws before the screen is usable.
        nama = getIntent().getExtras().getString("nama");
        email = getIntent().getExtras().getString("email");
        nohp = getIntent().getExtras().getString("nohp");
        jurusan = getIntent().getExtras().getString("jurusan");
        tanggal = getIntent().getExtras().getString("tanggal_berangkat");
        kursi = getIntent().getExtras().getString("kursi");
        jam = getIntent().getExtras().getString("jam_berangkat");
        harga = getIntent().getExtras().getString("harga_total");
        sisaKursi = getIntent().getExtras().getString("sisaKursi");
        hargaintent = getIntent().getExtras().getString("hargaintent");
        hargaFloat = Float.parseFloat(harga);
        jumlahKursi = Integer.parseInt(kursi);
        // For example, harga_total "300000" and kursi "3" give 100000.0 per seat. The seat count 3
        // with a total of 100000 gives 33333.332, which the formatter shows as 33,333.
        hargaAwal = hargaFloat/jumlahKursi;
        hargaSatuan = String.valueOf(hargaAwal);
        txtTanggal.setText(tanggal);
        txtJam.setText(jam);
        txtJurusan.setText(jurusan);
        txtKursi.setText(kursi);


        String yourFormattedString = formatter.format(hargaAwal);
        txtHarga.setText(yourFormattedString);

        // The subtotal is the total as passed in, before GenerateCode supplies the final amount.
        hargaSub = Float.parseFloat(harga);
        String formatted = formatter.format(hargaSub);
        txtSubTotalHarga.setText(formatted);

        // If the date doesn't parse, tanggalbaru keeps its earlier value, null on first run;
        // saveBooking repeats the same conversion.
        try {
            Date hariini = dateFormatter.parse(tanggal);
            tanggalbaru = dateFormat.format(hariini);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Runs at once, so the codes and final total are usually on screen before the user can
        // confirm.
        new GenerateCode().execute();
        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One tap books: the button is off from then on, as the result dialog closes this
                // screen. With the default serial executor, the background work of both tasks runs
                // in this order, after GenerateCode's.
                btnKonfirmasi.setEnabled(false);
                new KirimEmail().execute();
                new saveBooking().execute();

            }
        });

    }

    @Override
    public void pageSetup(final Context context) {
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        Drawer.Result result = new Drawer()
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
                        new SecondaryDrawerItem().withName("Share Bhinneka Transport Apps :)").withTag("SHARE").withIcon(R.drawable.ic_share_black_18dp)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem iDrawerItem) {
                        // Home, status, history, feedback and logout finish this screen first;
                        // contact, reset and share leave it under the new one.
                        switch (iDrawerItem.getTag().toString()){
                            case "HOME":
                                home();
                                break;
                            case "STATUS":
                                status();
                                break;
                            case "HISTORY":
                                history();
                                break;
                            case "CONTACT":
                                contact();
                                break;
                            case "FEEDBACK":
                                feedback();
                                break;
                            case "RESET":
                                reset();
                                break;
                            case "LOGOUT":
                                logout();
                                break;
                            case "SHARE":
                                share();
                                break;
                            default:
                                break;
                        }

                        // Runs after the switch for every click, including unknown tags, and shows
                        // the tag text.
                        Toast.makeText(context, iDrawerItem.getTag().toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        super.pageSetup(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.internetConnPage(connectivityManager);
    }

    private  void home(){
        finish();
        Intent intent = new Intent(TravelKonfirmasiTiket.this,MainTicketLayout.class);
        startActivity(intent);
    }

    private void status(){
        finish();
        Intent intent = new Intent(this, PaymentTravelStatus.class);
        startActivity(intent);
    }

    private void history(){
        finish();
        Intent intent = new Intent(this, HistoryPaymentTravel.class);
        startActivity(intent);
    }

    private void feedback(){

        SharedPreferences settings = getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        // The email saved at login, or null if none is stored, is passed on to the feedback
        // screen.
        String email = settings.getString("email", null);
        finish();
        Intent intent = new Intent(this, Feedback.class);
        intent.putExtra("email",email);
        startActivity(intent);
    }

    private void contact(){
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);
    }

    private void reset(){
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
    }

    public void logout(){
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Blanking the stored email and user id logs the user out; commit writes them before the
        // login screen starts.
        edit.putString("email", "");
        edit.putString("user_id", "");
        edit.commit();
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void share(){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Transport Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Transport Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Transport Apps"));
    }


    public class KirimEmail  extends AsyncTask<PesanTiketModel,Void,BasicExtendedStatus> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BasicExtendedStatus doInBackground(PesanTiketModel... params) {

            email = getIntent().getExtras().getString("email");
            BasicExtendedStatus extendedStatus = APIWrapper.getKirimEmail(email);
            return extendedStatus;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
        }
    }

    public class saveBooking extends AsyncTask<PesanTiketModel,Void,BasicExtendedStatus> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TravelKonfirmasiTiket.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected BasicExtendedStatus doInBackground(PesanTiketModel... params) {
            nama = getIntent().getExtras().getString("nama");
            email = getIntent().getExtras().getString("email");
            nohp = getIntent().getExtras().getString("nohp");
            jurusan = getIntent().getExtras().getString("jurusan");
            tanggal = getIntent().getExtras().getString("tanggal_berangkat");
            kursi = getIntent().getExtras().getString("kursi");
            jam = getIntent().getExtras().getString("jam_berangkat");
            harga = getIntent().getExtras().getString("harga_total");
            hargaFloat = Float.parseFloat(harga);
            jumlahKursi = Integer.parseInt(kursi);
            hargaAwal = hargaFloat/jumlahKursi;
            hargaSub = Float.parseFloat(harga);

            try {
                Date hariini = dateFormatter.parse(tanggal);
                tanggalbaru = dateFormat.format(hariini);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }



            PesanTiketModel pesanTiketModel = new PesanTiketModel();
            pesanTiketModel.setJurusan(jurusan);
            pesanTiketModel.setTanggal(tanggalbaru);
            pesanTiketModel.setKursi(kursi);
            pesanTiketModel.setEmail(email);
            // The final total and unique code come from the TextViews GenerateCode filled, so the
            // total is sent as formatted text with grouping separators.
            pesanTiketModel.setHargaAkhir(txtHargaTotal.getText().toString());
            pesanTiketModel.setHargaAwal(String.valueOf(hargaAwal));
            pesanTiketModel.setJam(jam);
            pesanTiketModel.setNama(nama);
            // kodetiket is the ticket code GenerateCode stored; it is null if no code was
            // generated.
            pesanTiketModel.setTiketkode(kodetiket);
            pesanTiketModel.setTelepon(nohp);
            pesanTiketModel.setKodeunik(txtKodeUnik.getText().toString());

            BasicExtendedStatus extendedStatus = APIWrapper.saveTravelBooking(pesanTiketModel);

            return extendedStatus;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);

            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(TravelKonfirmasiTiket.this);
            // The server's message is shown as it is, and Ok closes this screen and opens the
            // booking form whatever the outcome.
            builder.setTitle("Bhinneka Travel")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            Intent intent = new Intent(TravelKonfirmasiTiket.this, FormTicketing.class);
                            startActivity(intent);
                            dialog.dismiss();

                        }
                    });
            builder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reopens the booking detail screen with the values this screen got, under that screen's
        // keys: harga carries harga_total, and jam and tanggal carry the departure time and date.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent i = new Intent(TravelKonfirmasiTiket.this,TravelBookingDetail.class);
            i.putExtra("sisaKursi",sisaKursi);
            i.putExtra("harga",harga);
            i.putExtra("jurusan",jurusan);
            i.putExtra("jam",jam);
            i.putExtra("kursi",kursi);
            i.putExtra("tanggal",tanggal);
            i.putExtra("hargaintent",hargaintent);
            startActivity(i);
        }
        // The event still goes to super, so the default back handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    private class GenerateCode extends AsyncTask<Void,Void,List> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TravelKonfirmasiTiket.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... voids) {
            kursi = getIntent().getExtras().getString("kursi");
            harga = getIntent().getExtras().getString("harga_total");
            hargaFloat = Float.parseFloat(harga);
            jumlahKursi = Integer.parseInt(kursi);
            hargaAwal = hargaFloat/jumlahKursi;
            ListGenCode listGenCode = APIWrapper.getGenCode(kursi,String.valueOf(hargaAwal));

            List list = new ArrayList();
            Log.i("NBD","Result List Book Resp : "+(listGenCode != null ? listGenCode.getData().length : 0));
            if (listGenCode!=null){
                for (int i =0; i<listGenCode.getData().length;i++){
                    list.add(listGenCode.getData()[i]);
                }
            }
            else{
                // A null list marks a failed call; onPostExecute treats it the same as an empty
                // one.
                list=null;
            }

            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.i("NBD","Result Response: "+(result != null ? result.size() : 0));
            if (result != null && result.size()>0){
                // Each pass overwrites the three values, so when several Books come back the last
                // one is used.
                for (int i=0; i< result.size();i++){
                    ListGenCode.Book book = (ListGenCode.Book)result.get(i);
                    kodetiket = book.getTicketingkode();
                    kodeunik = book.getKodeunik();
                    hargaakhir = book.getHargatotal();
                }

            } else {
                // No code was generated: nothing to show, and the codes stay empty.
                Toast.makeText(TravelKonfirmasiTiket.this, "tidak ada data", Toast.LENGTH_LONG).show();
                return;
            }
            txtKodeTiket.setText(kodetiket);
            txtKodeUnik.setText(kodeunik);

            // The final total arrives as text and must parse as a float; it is reformatted like
            // the other prices before it is shown.
            Float hargaTot = Float.parseFloat(hargaakhir);

            String terformat = formatter.format(hargaTot);
            txtHargaTotal.setText(terformat);
        }
    }
}
