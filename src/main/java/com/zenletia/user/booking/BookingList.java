/*
 * Lists the user's saved bookings and opens one in BookingDetail when it is tapped. onCreate and
 * refresh both run TampilDataJSON, which fetches the list for the stored user_id in the
 * background. On the main thread it then converts each returned book into BookingItems and
 * installs a new BookingAdapter and click listener. The toolbar icon and the back key both leave
 * for MainTaxiActivity.
 */
package com.zenletia.user.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

    public class BookingList extends Page{
        int hargabukapintu,hargakm,hargatunggu;
        String status;
        ListView listView;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.booking_saved_list);
            pageSetup(this);
            listView = (ListView) findViewById(R.id.listBooking);
            // The list view is looked up before the first load starts, because the task's
            // onPostExecute writes to it.
            new TampilDataJSON().execute();
        }

    @Override
    public void onResume() {
        super.onResume();
        pageSetup(this);

    }

    /**
     * Sets up the toolbar and the connectivity check; it also runs on every onResume and replaces
     * the navigation listener each time.
     */
    @Override
    public void pageSetup(Context context) {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
                Intent intent = new Intent(BookingList.this, MainTaxiActivity.class);
                startActivity(intent);

            }
        });
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        internetConnPage(cm);
    }

    /**
     * Starts a new load; each load replaces the adapter and click listener instead of updating the
     * old ones.
     */
    public void refresh(View view) {
            new TampilDataJSON().execute();

        }
        private class TampilDataJSON extends AsyncTask<Void, Void, List> {
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(BookingList.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            @Override
            protected List doInBackground
                    (Void... params) {
                // With no stored user_id, null is passed to getBookingList.
                String user_id = getSharedPreferences("MySettings", MODE_PRIVATE)
                        .getString("user_id", null);
                ListBooking listBooking = APIWrapper.getBookingList(user_id);
                List res = new ArrayList();

                // A null response becomes a null result here, which onPostExecute turns into an
                // empty list, so a failed call and an empty list end in the same toast.
                if(listBooking != null) {
                    Log.i("NBD","Result List Book Resp : " + listBooking.getData().length);
                    // Copies the array into a raw list; onPostExecute casts each element back to
                    // ListBooking.Book, so getData must hold Book elements.
                    for(int i=0;i<listBooking.getData().length;i++) {
                        res.add(listBooking.getData()[i]);
                    }
                }else{
                    res=null;
                }
                return res;
            }
            @Override
            protected void onPostExecute(List result) {
                super.onPostExecute(result);
                // The progress dialog is dismissed before either branch, so it closes on both
                // success and empty results.
                progressDialog.dismiss();
                if (result == null) {
                    result = new ArrayList();
                }
                Log.i("NBD","Result Response: " + result.size());
                if(result.size() > 0) {
                    // Each book becomes a BookingItems in the same order, so row position matches
                    // the response order.
                    ArrayList<BookingItems> books = new ArrayList<BookingItems>();
                    for (int i = 0; i < result.size(); i++) {
                        ListBooking.Book book = (ListBooking.Book) result.get(i);
                        /** Creating each item of the list view into object and storing into arraylist */
                        BookingItems bookingItems = new BookingItems(
                                book.getId(),
                                book.getNama(),
                                book.getMaps(),
                                book.getLatitude(),
                                book.getLongitude(),
                                book.getAlamat(),
                                book.getDetail(),
                                book.getPatokan(),
                                book.getTanggal(),
                                book.getJam(),
                                book.getStatus()
                        );

                        books.add(bookingItems);
                    }
                    final BookingAdapter adapterBook = new BookingAdapter(BookingList.this, books);
                    listView.setAdapter(adapterBook);

                    // A placeholder row echoes its name in a toast, and other rows open their
                    // detail. Unlike the adapter's check, this comparison trims the name first.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Values are read back from the tapped row's TextViews, so they are
                            // what the adapter displayed rather than fields of the BookingItems
                            // object.
                            String idBooking = ((TextView) view.findViewById(R.id.id)).getText().toString();
                            String mapsBooking = ((TextView) view.findViewById(R.id.maps)).getText().toString();
                            String namaBooking = ((TextView) view.findViewById(R.id.nama)).getText().toString();
                            String detailBooking = ((TextView) view.findViewById(R.id.detail)).getText().toString();
                            String patokanBooking = ((TextView) view.findViewById(R.id.jurusan)).getText().toString();
                            if(namaBooking.trim().toLowerCase().equals("belum ada data")){
                                Toast.makeText(BookingList.this, namaBooking, Toast.LENGTH_LONG).show();
                            } else {
                                // These extra keys must match the ones read in BookingDetail.onCreate.
                                Intent next = new Intent(BookingList.this, BookingDetail.class);
                                next.putExtra("idView", idBooking);
                                next.putExtra("mapsView", mapsBooking);
                                next.putExtra("namaView", namaBooking);
                                next.putExtra("alamatView", ((TextView) view.findViewById(R.id.alamat)).getText().toString());
                                next.putExtra("detailView", detailBooking);
                                next.putExtra("patokanView", patokanBooking);
                                startActivity(next);
                            }
                        }
                    });


                }else{
                    // Shown when the result is empty; no adapter is set, so a list from an earlier
                    // load stays in the view.
                    Toast.makeText(BookingList.this, "tidak ada data", Toast.LENGTH_LONG).show();
                }
            }
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and opens MainTaxiActivity, and the event still goes to super,
        // so the default handling also runs; other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            Intent intent = new Intent(BookingList.this, MainTaxiActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);

    }
    }
