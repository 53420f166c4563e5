/*
 * Confirmation screen for a trip. onCreate reads the origin and destination coordinates and
 * addresses, the price, distance, day, time and location detail from the launching intent and
 * shows them. The booking button runs an AsyncTask that sends these values through
 * APIWrapper.saveBooking, shows the returned message, and on OK moves to BookingListStatus. Each
 * onResume checks connectivity and, when offline, offers the wireless settings screen.
 */
package com.zenletia.user.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletia.user.R;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DecimalFormat;

public class NewKonfirmasiBooking extends Activity {
    TextView txtAsal, txtTujuan, txtPrice, txtTotal;
    Button btnBooking;
    /**
     * harga is the price string from the intent: it is parsed only for display and is sent
     * unchanged with the booking.
     */
    String harga,latasal, langasal, lattujuan, langtujuan, asal, tujuan, waktu, hargatotalstring, hari, detaillok, jarak;
    int hargatunggu, hargakm, hargabukapintu, hargatotal;
    /**
     * Filled by autoboxing Bundle.getDouble, so a missing key reads as 0.0.
     */
    Double latasaldouble, langasaldouble, lattujuandouble, langtujuandouble;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_confirm_booking);
        // Grouping uses the default locale's symbols. For example, 25000 shows as "25,000" in a
        // locale using commas and "25.000" in one using dots.
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        latasaldouble = getIntent().getExtras().getDouble("latasal");
        langasaldouble = getIntent().getExtras().getDouble("langasal");
        lattujuandouble = getIntent().getExtras().getDouble("lattujuan");
        langtujuandouble = getIntent().getExtras().getDouble("langtujuan");
        hari = getIntent().getExtras().getString("hari");
        harga = getIntent().getExtras().getString("harga");
        asal = getIntent().getExtras().getString("alamatasal");
        tujuan = getIntent().getExtras().getString("alamattujuan");
        detaillok = getIntent().getExtras().getString("detaillokasi");
        waktu = getIntent().getExtras().getString("waktu");
        jarak = getIntent().getExtras().getString("jarak");

        txtAsal = (TextView)findViewById(R.id.txtAsal);
        txtTujuan = (TextView)findViewById(R.id.txtTujuannya);
        txtPrice = (TextView)findViewById(R.id.txtRpHargatxt);
        txtTotal = (TextView)findViewById(R.id.txtRpTotaltxt);
        btnBooking = (Button)findViewById(R.id.btnCaribusterdekat);

        txtAsal.setText(asal);
        txtTujuan.setText(tujuan);
        // The price view shows the distance string from the "jarak" extra.
        txtPrice.setText(jarak);

        // The "harga" extra must be a numeric string: Double.parseDouble throws on text that is
        // not a number.
        Double hargaestimasigan = Double.parseDouble(harga);
        String hargastring = formatter.format(hargaestimasigan);

        txtTotal.setText("Rp " + hargastring);

        // The connection is checked in onResume, which always follows.

        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new saveBooking().execute();
            }
        });
    }

    public void onResume(){
        super.onResume();
        internetConn();
    }

    /**
     * Shows a dialog when there is no active network or it is neither connected nor connecting.
     * "Aktifkan" opens the wireless settings and "Tidak" does nothing beyond closing the dialog.
     */
    public void internetConn() {
        ConnectivityManager internet = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = internet.getActiveNetworkInfo();
        if ( netInfo == null || !netInfo.isConnectedOrConnecting()) {
            AlertDialog.Builder AlertLogin = new AlertDialog.Builder(NewKonfirmasiBooking.this);
            AlertLogin.setMessage("Internet tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan Internet.");
            AlertLogin.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface diloag, int which) {
                    Intent intentMain = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intentMain);
                    diloag.dismiss();
                }
            });
            AlertLogin.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //klik no
                }
            });
            AlertDialog dialog = AlertLogin.create();
            // Returns true for every key, Back included, so the dialog can only be closed through
            // its buttons.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {

                        }
                        return true;
                    }
                    return true;
                }
            });
            dialog.show();
        }
    }

    /**
     * Back closes this screen, opens MainTaxiActivity, and still passes the event on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            Intent myIntent = new Intent(NewKonfirmasiBooking.this, MainTaxiActivity.class);
            startActivity(myIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the intent values as a booking with ID "0" and the fixed text "kosong" in the address,
     * landmark and name fields.
     */
    private class saveBooking extends AsyncTask<BookingModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewKonfirmasiBooking.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected BasicExtendedStatus doInBackground(BookingModel... bookingModels) {
            BookingModel bookingModel = new BookingModel();
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String user_id = settings.getString("user_id", null);

            bookingModel.setEdtUserID(user_id);
            bookingModel.setEdtID("0");
            bookingModel.setMaps(asal);
            bookingModel.setTujuan(tujuan);
            // The origin goes into latitude and longitude; the destination has its own fields.
            bookingModel.setLatitude(latasaldouble);
            bookingModel.setLongitude(langasaldouble);
            bookingModel.setLattujuan(lattujuandouble);
            bookingModel.setLangtujuan(langtujuandouble);
            bookingModel.setEdtAlamat("kosong");
            bookingModel.setEdtDetail(detaillok);
            bookingModel.setEdtPatokan("kosong");
            bookingModel.setEdtNama("kosong");
            bookingModel.setSpinWaktu(waktu);
            bookingModel.setSpinDay(hari);
            bookingModel.setHarga(harga);

            BasicExtendedStatus result = APIWrapper.saveBooking(bookingModel);
            return result;

        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();

            // OK finishes this screen before opening BookingListStatus, so Back from there does
            // not return here.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewKonfirmasiBooking.this);
            alertDialogBuilder.setTitle("Bhinneka Taxi")
                    .setMessage(basicExtendedStatus.getStatus().getMsg()).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    Intent in = new Intent(NewKonfirmasiBooking.this, BookingListStatus.class);
                    startActivity(in);
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.show();
        }
    }
}
