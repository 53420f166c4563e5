/*
 * Shows the user's current travel bookings and their payment status as a list. onCreate sets the
 * layout, keeps the list view and starts TampilDataJSON. That task takes the user id stored in
 * "MySettings", requests bookings via APIWrapper.getBookingTravel in the background, and then
 * builds TravelStatusItems rows for PaymentAdapter on the main thread. A row tap reads the shown
 * texts back and opens TravelTiketDetail unless the row is the placeholder, and leaving by the
 * toolbar button or back key finishes this screen and starts FormTicketing.
 */
package com.zenletia.user.ticketing;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.json.ListPaymentTravel;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

public class PaymentTravelStatus extends Page {

    /**
     * Set in onCreate ahead of the task, which gives it an adapter and click listener in
     * onPostExecute.
     */
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_payment_status_list);
        this.listView = (ListView) findViewById(R.id.listBooking);
        // Loading starts before pageSetup, so the request is made regardless of what the
        // connectivity check finds.
        new TampilDataJSON().execute();
        this.pageSetup(this);
    }

    @Override
    public void pageSetup(Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing first removes this screen from the back stack before FormTicketing
                // opens.
                finish();
                Intent riwayat = new Intent(PaymentTravelStatus.this, FormTicketing.class);
                startActivity(riwayat);
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity handling is left to internetConnPage from Page.
        this.internetConnPage(cm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back mirrors the toolbar button, and super.onKeyDown still receives the event
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent riwayat = new Intent(PaymentTravelStatus.this, FormTicketing.class);
            startActivity(riwayat);
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Background loader; its raw List holds ListPaymentTravel.Book entries, or is null if the
     * wrapper gave no response.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the request runs.
            progressDialog = new ProgressDialog(PaymentTravelStatus.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            SharedPreferences pref = getSharedPreferences("MySettings", MODE_PRIVATE);

            // A missing saved id reaches the wrapper as null, the default given to getString.
            ListPaymentTravel bookResp = APIWrapper.getBookingTravel(pref.getString("user_id", null));

            List data=new ArrayList();

            if (bookResp!=null)
            {
                Log.i("NBD", "Result List Book Resp : "+bookResp.getData().length);

                // Keeps the response order, e.g. 2 bookings give a list of size 2.
                for(int i=0;i<bookResp.getData().length;i++)
                {
                    data.add(bookResp.getData()[i]);
                }
            }
            else
                data = null;

            // onPostExecute does not tell null from empty; either one ends in the "tidak ada data"
            // toast.
            return data;
        }
        protected void onPostExecute(List data) {
            super.onPostExecute(data);

            // Closed before branching, so it goes away whether or not rows are built.
            progressDialog.dismiss();

            Log.i("NBD", "Result Response: "+(data != null ? data.size() : 0));

            if(data != null && data.size()>0) {
                List<TravelStatusItems> itemsList = new ArrayList<TravelStatusItems>();

                for (int i = 0; i < data.size(); i++) {
                    // The list is raw, so each element is cast back to the Book type
                    // doInBackground stored.
                    final ListPaymentTravel.Book item = (ListPaymentTravel.Book) data.get(i);

                    // Arguments are positional; keep this order in step with the TravelStatusItems
                    // constructor.
                    TravelStatusItems statusItem = new TravelStatusItems(
                            item.getTicketingkode(),
                            item.getTicketingorderkode(),
                            item.getNama(),
                            item.getEmail(),
                            item.getTelepon(),
                            item.getJurusan(),
                            item.getTanggal(),
                            item.getJam(),
                            item.getKursi(),
                            item.getNomorkursi(),
                            item.getHarga(),
                            item.getTotalharga(),
                            item.getStatuspembayaran()
                    );

                    itemsList.add(statusItem);
                }

                // itemsList was created as an ArrayList, so this cast succeeds.
                PaymentAdapter adapter = new PaymentAdapter(PaymentTravelStatus.this, (ArrayList<TravelStatusItems>) itemsList);
                listView.setAdapter(adapter);

                // Reads the tapped row's views instead of itemsList, so the extras hold the
                // displayed texts, with prices already formatted by PaymentAdapter.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // argument position gives the index of item which is clicked
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id)
                    {
                        TextView txtTanggal = (TextView) view.findViewById(R.id.tanggal);
                        String tanggal = txtTanggal.getText().toString();

                        TextView txtJam = (TextView) view.findViewById(R.id.jam);
                        String jam = txtJam.getText().toString();

                        TextView txtStatus = (TextView) view.findViewById(R.id.status);
                        String status = txtStatus.getText().toString();

                        TextView txtJurusan = (TextView) view.findViewById(R.id.jurusan);
                        String jurusan = txtJurusan.getText().toString();

                        TextView txtKodeTiket = (TextView) view.findViewById(R.id.ticketingkode);
                        String kodetiket = txtKodeTiket.getText().toString();

                        TextView txtKursi = (TextView) view.findViewById(R.id.kursi);
                        String kursi = txtKursi.getText().toString();

                        TextView txtHarga = (TextView) view.findViewById(R.id.harga);
                        String harga = txtHarga.getText().toString();

                        TextView txtHargaTotal = (TextView) view.findViewById(R.id.totalharga);
                        String hargatotal = txtHargaTotal.getText().toString();

                        TextView txtNama = (TextView) view.findViewById(R.id.nama);
                        String nama = txtNama.getText().toString();

                        // A trimmed, lowercased comparison picks out the placeholder row, which
                        // only produces a toast of its text.
                        if(nama.trim().toLowerCase().equals("belum ada data")) {
                            Toast.makeText(PaymentTravelStatus.this, nama ,Toast.LENGTH_LONG).show();
                        }else{
                            // Passes eight values, while nama serves only the placeholder test;
                            // TravelTiketDetail must read these same keys.
                            Intent tiketdetail = new Intent(PaymentTravelStatus.this, TravelTiketDetail.class);
                            tiketdetail.putExtra("tanggal", tanggal);
                            tiketdetail.putExtra("jam", jam);
                            tiketdetail.putExtra("status", status);
                            tiketdetail.putExtra("jurusan", jurusan);
                            tiketdetail.putExtra("kodetiket", kodetiket);
                            tiketdetail.putExtra("kursi", kursi);
                            tiketdetail.putExtra("harga", harga);
                            tiketdetail.putExtra("hargatotal", hargatotal);
                            startActivity(tiketdetail);
                        }

                    }
                });

            }else{
                // Shown for a null response or one with no bookings.
                Toast.makeText(PaymentTravelStatus.this, "tidak ada data" ,Toast.LENGTH_LONG).show();
            }

        }
    }


}
