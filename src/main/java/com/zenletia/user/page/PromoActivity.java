/*
 * Shows a promotion screen filled from the server's promo data, hiding each image or text whose
 * status field is "0". On create and on every resume, internetConn checks the active network and
 * then does one of two things: it starts a TampilDataJSON task, or it shows a dialog that leads to
 * the wireless settings. The task reads the stored user_id from the "MySettings" preferences and
 * calls APIWrapper.getPromo off the main thread. It then fills the views on the main thread. The
 * Lanjutkan button passes the email extra this activity was started with on to MainTicketLayout.
 */
package com.zenletia.user.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.wrapper.APIWrapper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PromoActivity extends Page {

    Button btnLanjutkan;

    ImageView imageView, imgsatu, imgdua, imgtiga;

    TextView txtHeadline, txtPenawaran, txtSyaratsatu, txtSyaratdua;

    String email;

    /**
     * Promo image URL, written by TampilDataJSON.onPostExecute and read there when the image is
     * loaded.
     */
    String urlgambar;

    /**
     * Image status from the last promo record; "0" hides imageView, any other value loads
     * urlgambar.
     */
    String gambarstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_promo_layout);

        btnLanjutkan = (Button) findViewById(R.id.btnLanjutkan);

        imageView = (ImageView) findViewById(R.id.imageView);

        txtHeadline = (TextView) findViewById(R.id.txtHeadline);

        txtPenawaran = (TextView) findViewById(R.id.txtPenawaran);

        txtSyaratsatu = (TextView) findViewById(R.id.txtSyaratsatu);

        txtSyaratdua = (TextView) findViewById(R.id.txtSyaratdua);

        imgsatu = (ImageView) findViewById(R.id.imgSatu);

        imgdua = (ImageView) findViewById(R.id.imgDua);

        imgtiga = (ImageView) findViewById(R.id.imgTiga);

        // Because onResume follows onCreate straight away, a first launch runs this check twice,
        // so with a network two TampilDataJSON tasks start.
        internetConn();

        btnLanjutkan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The email is read from the starting intent only when the button is clicked, not
                // in onCreate.
                email = getIntent().getExtras().getString("email");

                Intent i = new Intent(PromoActivity.this, MainTicketLayout.class);
                i.putExtra("email", email);

                startActivity(i);

            }
        });

    }

    /**
     * Running the check again here means that coming back from the wireless settings screen
     * retries the promo load without restarting the activity.
     */
    public void onResume() {
        super.onResume();

        internetConn();

    }

    /**
     * Starts the promo download when a network is active; otherwise it asks the user to turn the
     * network on.
     */
    public void internetConn (){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting also counts, so the task may start before the
        // connection is usable.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            new TampilDataJSON().execute();
        } else {
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Internet tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan Internet.");
            builder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the settings screen closes, onResume calls this method again.
                    Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(settingsIntent);
                    dialog.dismiss();
                }
            });

            // The handler is empty; AlertDialog dismisses itself when one of its buttons is
            // pressed, so "Tidak" only closes the dialog and loads nothing.
            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            android.app.AlertDialog dialog = builder.create();
            // The listener returns true for every key, so the back key and all other keys are
            // consumed and never close the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {

                        }
                        return true;
                    }
                    return true;
                }
            });

            dialog.show();

        }
    }

    // Back Button Press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process at once, so super.onKeyDown is reached only for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on a raw List of ListBooking.Book objects. The list is null when the API gave no
     * answer.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List> {
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PromoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            // If no user_id has been stored yet, Kcustid is null and is passed to getPromo as it
            // is.
            SharedPreferences settings = getSharedPreferences("MySettings",
                    Context.MODE_PRIVATE);
            String Kcustid = settings.getString("user_id", null);

            ListBooking listBooking = APIWrapper.getPromo(Kcustid);
            List list = new ArrayList();

            Log.i("NBD","Result List Promo Resp : "+(listBooking != null ? listBooking.getData().length : 0));


            // The records are copied one by one into a new list. A null response is returned as
            // null, and onPostExecute treats it the same as an empty list.
            if (listBooking != null) {

                for (int i = 0; i < listBooking.getData().length; i++) {
                    list.add(listBooking.getData()[i]);
                }

            } else {
                list = null;
            }

            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before anything else, so it also closes on the
            // no-data path.
            progressDialog.dismiss();
            // These start as null so the status checks after the loop compile; they are reached only
            // when the loop has filled them.
            String headline = null, headlinestatus = null, penawaran = null, penawaranstatus = null, syaratsatu = null, syaratsatustatus = null, syaratdua = null, syaratduastatus = null, medsossatu, medsossatustatus = null, medsossatugambar = null,
                    medsosdua, medsosduastatus = null, medsosduagambar = null, medsostiga, medsostigagambar = null, medsostigastatus = null;

            Log.i("NBD", "Result Response: " + (result != null ? result.size() : 0));

            if (result != null && result.size() > 0) {

                // Each pass overwrites the same variables, so only the last record's values reach
                // the views. For example, with three promos, the fields of result.get(2) are
                // shown.
                for (int i = 0; i < result.size(); i++) {

                    // The cast depends on getPromo filling the list with ListBooking.Book items.
                    ListBooking.Book book = (ListBooking.Book) result.get(i);

                    urlgambar = book.getGambarpromo();
                    gambarstatus = book.getGambarpromostatus();
                    headline = book.getHeadline();
                    headlinestatus = book.getHeadlinestatus();
                    penawaran = book.getPenawaran();
                    penawaranstatus = book.getPenawaranstatus();
                    syaratsatu = book.getSyaratsatu();
                    syaratsatustatus = book.getSyaratsatustatus();
                    syaratdua = book.getSyaratdua();
                    syaratduastatus = book.getSyaratduastatus();
                    medsossatu = book.getMedsossatu();
                    medsossatugambar = book.getMedsossatugambar();
                    medsossatustatus = book.getMedsossatustatus();
                    medsosdua = book.getMedsosdua();
                    medsosduagambar = book.getMedsosduagambar();
                    medsosduastatus = book.getMedsosduastatus();
                    medsostiga = book.getMedsostiga();
                    medsostigagambar = book.getMedsostigagambar();
                    medsostigastatus = book.getMedsostigastatus();

                     }

                } else {
                    // No promo (or no answer): the layout stays as it is, and Lanjutkan still goes on.
                    Toast.makeText(PromoActivity.this, "tidak ada data", Toast.LENGTH_LONG).show();
                    return;
                }


            // Every block below follows the same rule: the status string "0" hides the view with
            // GONE, and any other value fills it. A hidden view stays hidden for the activity's
            // lifetime, even if a later load sends a non-zero status.
            if (gambarstatus.equals("0")){
                imageView.setVisibility(View.GONE);
            }else{
                // Ion loads the URL asynchronously into the view. It shows the app logo while
                // loading and also when the load fails.
                Ion.with(imageView)
                        .placeholder(R.drawable.bhinneka_apps_logo).error(R.drawable.bhinneka_apps_logo)
                        .load(urlgambar);
            }

            if (headlinestatus.equals("0")){
                txtHeadline.setVisibility(View.GONE);
            }else{
                txtHeadline.setText(headline);
            }

            if (penawaranstatus.equals("0")){
                txtPenawaran.setVisibility(View.GONE);
            }else{
                txtPenawaran.setText(penawaran);
            }

            if (syaratsatustatus.equals("0")){
                txtSyaratsatu.setVisibility(View.GONE);
            }else{
                txtSyaratsatu.setText(syaratsatu);
            }

            if (syaratduastatus.equals("0")){
                txtSyaratdua.setVisibility(View.GONE);
            }else{
                txtSyaratdua.setText(syaratdua);
            }

            if (medsossatustatus.equals("0")){
                imgsatu.setVisibility(View.GONE);
            }else{
                // The three small images use ic_marker as their placeholder and error image
                // instead of the logo.
                Ion.with(imgsatu)
                        .placeholder(R.drawable.ic_marker).error(R.drawable.ic_marker)
                        .load(medsossatugambar);
            }

            if (medsosduastatus.equals("0")){
                imgdua.setVisibility(View.GONE);
            }else{
                Ion.with(imgdua)
                        .placeholder(R.drawable.ic_marker).error(R.drawable.ic_marker)
                        .load(medsosduagambar);
            }

            if (medsostigastatus.equals("0")){
                imgtiga.setVisibility(View.GONE);
            }else{
                Ion.with(imgtiga)
                        .placeholder(R.drawable.ic_marker).error(R.drawable.ic_marker)
                        .load(medsostigagambar);
            }


        }

    }
}
