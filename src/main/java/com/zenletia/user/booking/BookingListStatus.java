/*
 * Loads the bookings on a background task and drives cancelling from the rows that load returns.
 * onCreate starts TampilDataJSON. It reads user_id from the MySettings preferences and fetches
 * bookings through APIWrapper off the UI thread. On the UI thread it then fills the ListView
 * through BookingStatusAdapter, keeps the rows in bookings, and sets idBooking and cek from the
 * last row. The cancel button's dialog reads bookings and writes idBooking, which cancelBooking
 * then sends, and a reload is started right after. The toolbar icon and the back key both finish
 * this screen and start MainTaxiActivity.
 */
package com.zenletia.user.booking;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.api.CancelModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's bookings and offers to cancel the one the user picks. Rows open
 * BookingMaps, with values taken from the row views.
 */
public class BookingListStatus extends Page {
    ListView listView;

    /**
     * Name of the last row of the most recent non-empty load, null until one arrives;
     * TampilDataJSON compares it with the placeholder name to show or hide btnCancel.
     */
    String cek;
    int hargatunggu, hargakm, hargabukapintu;
    Button btnCancel;
    /**
     * Id of the booking to cancel: the row picked in the cancel dialog, at first the last row of
     * the most recent load. The cancel request sends only this id.
     */
    String idBooking;
    /** Rows of the most recent load, which the cancel dialog offers. */
    ArrayList<BookingItems> bookings = new ArrayList<>();

    /**
     * The first load is started before the cancel button is wired. The click handler reads
     * bookings only when tapped, so a load that has not finished leaves the dialog with the
     * earlier rows, or with none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_status_list);
        pageSetup(this);

        listView = (ListView) findViewById(R.id.listBooking);

        new TampilDataJSON().execute();

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each loaded booking is offered by its pickup place and time, the last one picked.
                String[] pilihan = new String[bookings.size()];
                for (int i = 0; i < pilihan.length; i++) {
                    pilihan[i] = bookings.get(i).getMaps() + " " + bookings.get(i).getJam();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(BookingListStatus.this);
                // With no rows the checked index is -1, so nothing starts selected; with three
                // rows, item 2 starts checked and pressing Ok unchanged cancels bookings.get(2).
                builder.setTitle("Anda yakin akan cancel booking?")
                        .setSingleChoiceItems(pilihan, pilihan.length - 1, null)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // getCheckedItemPosition gives -1 when nothing is checked, and
                                // then idBooking keeps whatever value it already had.
                                int dipilih = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                if (dipilih >= 0) {
                                    idBooking = bookings.get(dipilih).getId();
                                }
                                // The reload is started at once, not from cancelBooking's result;
                                // the two run as separate AsyncTasks, each with its own progress
                                // dialog.
                                new cancelBooking().execute();
                                new TampilDataJSON().execute();
                            }

                        })
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Runs from onCreate and again from every onResume, so on first display the toolbar and the
     * connectivity check are set up twice.
     */
    @Override
    public void pageSetup(Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(BookingListStatus.this, MainTaxiActivity.class);
                startActivity(intent);
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(cm);
    }

    /**
     * The public method with a single View parameter is the form an android:onClick layout
     * attribute calls; it starts another full load.
     */
    public void refresh(View view) {
        new TampilDataJSON().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageSetup(this);
    }

    /**
     * The CancelModel parameters are ignored; the request is built from idBooking as it stands
     * when doInBackground runs on the background thread.
     */
    private class cancelBooking extends AsyncTask<CancelModel, Void, BasicExtendedStatus> {

        ProgressDialog progressDialog;

        @Override
        protected BasicExtendedStatus doInBackground(CancelModel... params) {
            CancelModel model = new CancelModel();
            model.setId(idBooking);
            BasicExtendedStatus result = APIWrapper.cancelBooking(model);
            return result;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicObject) {
            super.onPostExecute(basicObject);
            progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(BookingListStatus.this);
            builder.setTitle("Sample Taxi")
                    .setMessage(basicObject.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BookingListStatus.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }
    }

    /**
     * Returns null for no response and a possibly empty list of ListBooking.Book otherwise;
     * onPostExecute keeps those two cases apart.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List> {

        ProgressDialog progressDialog;

        @Override
        protected List doInBackground(Void... params) {
            SharedPreferences pref = getSharedPreferences("MySettings", MODE_PRIVATE);
            // userId is null when user_id was never saved, and it is passed on unchanged.
            String userId = pref.getString("user_id", null);

            ListBooking response = APIWrapper.getBookingStatus(userId);

            List<ListBooking.Book> list = new ArrayList<ListBooking.Book>();

            if (response!= null) {   //ada booking
                Log.i("NBD", "Result List Book Resp : " + response.getData().length);
                // The response array is copied element by element, so the list size equals
                // getData().length; a zero-length array gives an empty list, not null.
                for (int i = 0; i < response.getData().length; i++) {
                    list.add(response.getData()[i]);
                }
            } else {
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Dismissed before either early exit, so the dialog is closed on every path.
            progressDialog.dismiss();
            // On a null result the adapter, bookings, idBooking and cek all keep their earlier
            // values.
            if (result == null) {
                Toast.makeText(BookingListStatus.this, "tidak ada data", Toast.LENGTH_LONG).show();
                return;
            }
            Log.i("NBD", "Result Response: " + result.size());
            if (result.size() > 0) {
                ArrayList<BookingItems> daftar_nama = new ArrayList<>();

                for (int i = 0; i < result.size(); i++) {
                    // The raw List is cast back to ListBooking.Book; doInBackground adds only that
                    // type.
                    ListBooking.Book book = (ListBooking.Book) result.get(i);
                    daftar_nama.add(new BookingItems(book.getId(), book.getNama(), book.getMaps(), book.getLatitude(),
                                                    book.getLongitude(), book.getAlamat(),book.getDetail(),
                                                     book.getPatokan(), book.getTanggal(), book.getJam(), book.getStatus()));

                    // These are overwritten on every pass, so after the loop they hold the last
                    // row's values, which the cancel dialog picks to begin with.
                    idBooking = book.getId();
                    cek = book.getNama();
                }

                // bookings and the adapter share the same list, so the cancel dialog offers
                // exactly the rows on screen, in the same order.
                bookings = daftar_nama;
                BookingStatusAdapter adapter = new BookingStatusAdapter(BookingListStatus.this, daftar_nama);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Values are read back from the row's views, not from bookings, so the
                        // displayed text is what gets sent; the date, for example, arrives as
                        // BookingStatusAdapter reformatted it to dd-MM-yyyy, or as its placeholder
                        // text.
                        String idView = ((TextView) view.findViewById(R.id.id)).getText().toString();
                        String mapsView = ((TextView) view.findViewById(R.id.maps)).getText().toString();
                        String latitudeView = ((TextView) view.findViewById(R.id.latitude)).getText().toString();
                        String longitudeView = ((TextView) view.findViewById(R.id.longitude)).getText().toString();
                        String namaView = ((TextView) view.findViewById(R.id.nama)).getText().toString();
                        // alamat is sent as an empty string instead of the row's text.
                        String alamatView = "";
                        String detailView = ((TextView) view.findViewById(R.id.detail)).getText().toString();
                        String patokanView = ((TextView) view.findViewById(R.id.jurusan)).getText().toString();
                        String tanggalView = ((TextView) view.findViewById(R.id.tanggal)).getText().toString();
                        String jamView = ((TextView) view.findViewById(R.id.jam)).getText().toString();
                        String statusView = ((TextView) view.findViewById(R.id.status)).getText().toString();

                        // The placeholder row is matched by its trimmed, lower-cased name and only
                        // shows a toast with that name.
                        if (namaView.trim().toLowerCase().equals("belum ada data")) {
                            Toast.makeText(BookingListStatus.this, namaView, Toast.LENGTH_LONG).show();
                        } else {

                            // BookingMaps reads latitudeView and longitudeView to place the map,
                            // so both come from this row's text.
                            Intent detail = new Intent(BookingListStatus.this, BookingMaps.class);

                            detail.putExtra("idView", idView);
                            detail.putExtra("mapsView", mapsView);
                            detail.putExtra("latitudeView", latitudeView);
                            detail.putExtra("longitudeView", longitudeView);
                            detail.putExtra("namaView", namaView);
                            detail.putExtra("alamatView", alamatView);
                            detail.putExtra("detailView", detailView);
                            detail.putExtra("patokanView", patokanView);
                            detail.putExtra("tanggalView", tanggalView);
                            detail.putExtra("jamView", jamView);
                            detail.putExtra("statusView", statusView);

                            startActivity(detail);
                        }

                    }
                });
            } else {
                // An empty list keeps the old adapter and rows on screen, and bookings, idBooking
                // and cek keep their earlier values.
                Toast.makeText(BookingListStatus.this, "tidak ada data", Toast.LENGTH_LONG).show();
            }

            // Uses the name of the last loaded row; no row loaded yet (an empty first load) also
            // hides the button. Unlike the item click check, no trim is applied. After a null
            // result the method has already returned, so the button keeps its earlier state.
            if (cek == null || cek.equalsIgnoreCase("Belum Ada Data")) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BookingListStatus.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }

    /**
     * Back finishes this screen and starts MainTaxiActivity; the event is still passed to super
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, MainTaxiActivity.class);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }
}
