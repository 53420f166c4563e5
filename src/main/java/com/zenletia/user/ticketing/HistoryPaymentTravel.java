/*
 * Shows the signed-in user's travel booking history as a list. onCreate sets the layout, keeps the
 * list view and starts TampilDataJSON. That task reads the user id saved under "user_id" in the
 * "MySettings" preferences and fetches that user's bookings through
 * APIWrapper.getHistoryBookingTravel off the main thread. Back on the main thread, it wraps each
 * ListPaymentTravel.Book in a TravelStatusItems row drawn by PaymentAdapter. Tapping a row reads
 * its displayed texts and opens TravelTiketDetail with them, except for the placeholder row, and
 * the toolbar button and back key both finish this screen and start FormTicketing.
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

public class HistoryPaymentTravel extends Page {

    /**
     * Assigned in onCreate before the loading task starts; onPostExecute later sets its adapter
     * and click listener.
     */
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_history_payment_list);
        this.listView = (ListView) findViewById(R.id.listBooking);
        // The task starts before pageSetup runs, so loading begins whatever the connectivity check
        // in pageSetup finds, and its results arrive later on the main thread.
        new TampilDataJSON().execute();
        this.pageSetup(this);
    }

    @Override
    public void pageSetup(Context context) {
        // Needs the layout set in onCreate first, since the toolbar is looked up in the content
        // view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing before starting FormTicketing takes this screen off the back stack
                // rather than leaving it under the new one.
                finish();
                Intent riwayat = new Intent(HistoryPaymentTravel.this, FormTicketing.class);
                startActivity(riwayat);
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity handling is left to internetConnPage inherited from Page.
        this.internetConnPage(cm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does the same as the toolbar button; the event is then still passed to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent riwayat = new Intent(HistoryPaymentTravel.this, FormTicketing.class);
            startActivity(riwayat);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the bookings in the background; the raw List result holds ListPaymentTravel.Book
     * objects, or is null when the API wrapper returned no response.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request and dismissed in onPostExecute whatever
            // the result.
            progressDialog = new ProgressDialog(HistoryPaymentTravel.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            SharedPreferences pref = getSharedPreferences("MySettings", MODE_PRIVATE);

            // If no user id was saved, getString yields its null default and that null is what the
            // wrapper receives.
            ListPaymentTravel bookResp = APIWrapper.getHistoryBookingTravel(pref.getString("user_id", null));

            List data=new ArrayList();

            if (bookResp!=null)
            {
                Log.i("NBD", "Result List Book Resp : "+bookResp.getData().length);

                // Copies the response array into the list in order, e.g. a response with 3
                // bookings gives a list of size 3.
                for(int i=0;i<bookResp.getData().length;i++)
                {
                    data.add(bookResp.getData()[i]);
                }
            }
            else
                data = null;

            // A null here and an empty list are treated alike by onPostExecute: both end in the
            // "tidak ada data" toast.
            return data;
        }
        protected void onPostExecute(List data) {
            super.onPostExecute(data);

            // Dismissed first so the dialog closes on both the data and the no-data paths.
            progressDialog.dismiss();

            Log.i("NBD", "Result Response: "+(data != null ? data.size() : 0));

            if(data != null && data.size()>0) {
                List<TravelStatusItems> itemsList = new ArrayList<TravelStatusItems>();

                for (int i = 0; i < data.size(); i++) {
                    // The cast is needed because the list is raw; doInBackground only puts Book
                    // elements in it.
                    final ListPaymentTravel.Book item = (ListPaymentTravel.Book) data.get(i);

                    // Thirteen values are passed by position, so their order must match the
                    // TravelStatusItems constructor.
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

                // The cast holds because itemsList was created as an ArrayList.
                PaymentAdapter adapter = new PaymentAdapter(HistoryPaymentTravel.this, (ArrayList<TravelStatusItems>) itemsList);
                listView.setAdapter(adapter);

                // Values are read back from the tapped row's views, not from itemsList, so the
                // extras carry what PaymentAdapter displayed, such as prices already formatted
                // with digit grouping.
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

                        // Matches the placeholder row regardless of case and surrounding spaces;
                        // such a row only shows its text as a toast instead of opening the detail
                        // screen.
                        if(nama.trim().toLowerCase().equals("belum ada data")) {
                            Toast.makeText(HistoryPaymentTravel.this, nama ,Toast.LENGTH_LONG).show();
                        }else{
                            // Eight extras are sent; nama is read only for the placeholder check
                            // and is not passed on, and these keys must match what
                            // TravelTiketDetail reads.
                            Intent tiketdetail = new Intent(HistoryPaymentTravel.this, TravelTiketDetail.class);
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
                // Reached when the response was null or held no bookings.
                Toast.makeText(HistoryPaymentTravel.this, "tidak ada data" ,Toast.LENGTH_LONG).show();
            }

        }
    }


}
