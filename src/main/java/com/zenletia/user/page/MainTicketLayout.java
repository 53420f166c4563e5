/*
 * Shows the main menu of transport options and enables the travel option according to a remote
 * setting. onCreate starts StatusFiture before binding views; this works because its onPostExecute
 * runs on the main thread after onCreate has returned, so imgTravel is assigned by then. The bus
 * and taxi images open their screens directly and cargo only shows a toast. Travel gets a click
 * listener only once the settings response contains a travel row. Back ends the whole process.
 */
package com.zenletia.user.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

public class MainTicketLayout extends Page {

    TextView txtStart, txtRunning, txtStop;
    ImageView imgBus, imgTaxi, imgCargo, imgTravel;
    /**
     * Page name of the row last read in onPostExecute; after the loop it is "travel" only if the
     * loop broke on a travel row.
     */
    String fiture;
    /**
     * status is the current row's keterangan truncated to int; statusTravel copies it for the
     * travel row and otherwise stays 0.
     */
    int status, statusTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_layout);
        // The location and connectivity managers go to helpers inherited from Page before the
        // settings request is started.
        pageSetup(this);

        new StatusFiture().execute();

        imgBus = (ImageView) findViewById(R.id.imageView2);
        imgTaxi = (ImageView) findViewById(R.id.imageView3);
        imgCargo = (ImageView) findViewById(R.id.imgCargo);
        imgTravel = (ImageView) findViewById(R.id.imgTravel);
        txtStart = (TextView) findViewById(R.id.textView14);
        txtRunning = (TextView) findViewById(R.id.textView16);
        txtStop = (TextView) findViewById(R.id.textView18);

        imgBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainTicketLayout.this, MainBusActivity.class);
                startActivity(intent);
            }
        });
        imgCargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainTicketLayout.this, "On Development", Toast.LENGTH_SHORT).show();
            }
        });
        imgTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is read at click time, so a value saved after this screen opened is
                // still passed on; it is null when no email was ever saved.
                SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
                String email = settings.getString("email", null);

                Intent intent = new Intent(MainTicketLayout.this, MainTaxiActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });

    }

    @Override
    public void pageSetup(Context context) {
        super.pageSetup(context);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        detectGpsEnabled(locationManager);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(connectivityManager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back terminates the process with System.exit(0) instead of returning to an earlier
        // activity; other keys fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            System.exit(0);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the feature settings off the main thread and returns the rows as a raw List, or null
     * when the wrapper gives no response; a progress dialog stays up from onPreExecute until
     * onPostExecute.
     */
    private class StatusFiture extends AsyncTask<Void, Void, List> {

        ProgressDialog progressDialog;

        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainTicketLayout.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... voids) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            String user_id = settings.getString("user_id", null);

            ListBooking lb = APIWrapper.getSetting();
            List list = new ArrayList();

            Log.i("NBD", "Result List Book Resp : "+(lb != null ? lb.getData().length : 0));
            if(lb != null){
                for (int i=0; i< lb.getData().length; i++){
                    list.add(lb.getData()[i]);
                }
            } else {
                // A null response becomes a null list rather than an empty one; both lead to the
                // no-data toast in onPostExecute.
                list = null;
            }

            return list;
        }

        @Override
        protected void onPostExecute(List lists) {
            super.onPostExecute(lists);
            progressDialog.dismiss();
            Log.i("NBD", "Result Response: "+(lists != null ? lists.size() : 0));
            if (lists != null && lists.size() > 0){
                ListBooking.Book book = null;
                for (int i = 0; i < lists.size(); i++){
                    book = (ListBooking.Book) lists.get(i);
                    fiture = book.getHalaman();
                    // keterangan is parsed as a decimal and truncated, so "1" and "1.0" both give
                    // 1 and "0.9" gives 0; a non-numeric value makes parseDouble throw.
                    Double ket = Double.parseDouble(book.getKeterangan());
                    status = ket.intValue();
                    if (fiture.equalsIgnoreCase("travel")){
                        // The first "travel" row decides, and fiture stays "travel" for the check
                        // below. If there are none, statusTravel keeps its default of 0.
                        statusTravel = status;
                        break;
                    }
                }

                // fiture is "travel" when a travel row was found, wherever it stands in the list;
                // otherwise imgTravel gets no click listener.
                if (fiture.equalsIgnoreCase("travel")){
                    // Only a status of exactly 1 opens GuideTicketActivity; any other value, e.g.
                    // 0 or 2, makes travel show the development toast.
                    if (statusTravel == 1){
                        imgTravel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainTicketLayout.this, GuideTicketActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else {
                        imgTravel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(MainTicketLayout.this, "On Development", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(MainTicketLayout.this, "tidak ada data", Toast.LENGTH_LONG).show();
            }
        }
    }
}
