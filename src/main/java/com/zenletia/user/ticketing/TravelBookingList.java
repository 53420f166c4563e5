/*
 * Fetches the trips that match a route, seat count and date received as extras, shows them in a
 * list, and opens TravelBookingDetail for a tapped row. onCreate stores the extras and starts
 * TampilDataJSON. That task shows a progress dialog, calls APIWrapper.getTravelBookingList off the
 * main thread, then on the main thread turns each ListTiket.Book into a TravelBookingItems row for
 * BookingAdapter. A tapped row's values are read back from its views, so the detail screen gets
 * the displayed text. The drawer and back key lead to other screens.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zenletia.user.model.api.TravelBookingModel;
import com.zenletia.user.model.json.ListTiket;
import com.zenletia.user.page.ContactActivity;
import com.zenletia.user.page.LoginActivity;
import com.zenletia.user.page.MainTicketLayout;
import com.zenletia.user.page.ResetActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

public class TravelBookingList extends Page {


    ListView listView;
    ImageView imgDua;
    Button btnPilih;
    /**
     * Overwritten with each row's date while the list is built, so it ends up holding the last
     * row's date.
     */
    String status;
    TextView txtHargaKursi, txt6;
    /**
     * The query extras this screen was opened with; kursi is also forwarded unchanged to the
     * detail screen.
     */
    String jurusan, kursi, tanggal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_tiket_list);


        listView = (ListView) findViewById(R.id.listBooking);
        btnPilih = (Button) findViewById(R.id.btnPilih);
        txt6 = (TextView) findViewById(R.id.txt6);
        txtHargaKursi = (TextView) findViewById(R.id.txtHargaKursi);
        imgDua = (ImageView) findViewById(R.id.imgDua);

        // getExtras() must not be null, so callers have to start this screen with these three
        // extras.
        jurusan = (getIntent().getExtras().getString("jurusan"));
        kursi = (getIntent().getExtras().getString("kursi"));
        tanggal = (getIntent().getExtras().getString("tanggal"));

        // The empty array only fills the varargs parameter; doInBackground ignores params and
        // builds its own request.
        new TampilDataJSON().execute(new TravelBookingModel[0]);

        pageSetup(this);


    }

    /**
     * The View parameter matches the signature Android uses for onClick handlers declared in
     * layout XML. Each call starts a new task with its own progress dialog.
     */
    public void refresh(View view) {
        new TampilDataJSON().execute(new TravelBookingModel[0]);
    }

    /**
     * Result is a raw List holding ListTiket.Book objects, or null when the API call gave nothing
     * back.
     */
    private class TampilDataJSON extends AsyncTask<TravelBookingModel, Void, List> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TravelBookingList.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(TravelBookingModel... params) {
            ListTiket result;
            // Reads the intent extras again off the main thread and overwrites the activity fields
            // with the same values.
            jurusan = (getIntent().getExtras().getString("jurusan"));
            kursi = (getIntent().getExtras().getString("kursi"));
            tanggal = (getIntent().getExtras().getString("tanggal"));

            TravelBookingModel tb = new TravelBookingModel();
            tb.setJurusan(jurusan);
            tb.setKursi(kursi);
            tb.setTanggal(tanggal);
            result = APIWrapper.getTravelBookingList(tb);
            List list = new ArrayList<>();
            // A null API result becomes a null list, which onPostExecute treats the same as an
            // empty one and shows "tidak ada data".
            if (result != null) {
                Log.i("NBD", "Result List Book Resp : " + result.getData().length);
                // Copies the response array into a list; a zero-length array gives an empty list.
                for (int i = 0; i < result.getData().length; i++) {
                    list.add(result.getData()[i]);
                }
            } else {
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // A closed or recreated screen lost its window, this dialog with it, and its views; a
            // recreated one loads its own list.
            if (isFinishing() || isChangingConfigurations()) {
                return;
            }
            // Reached only while the screen is still live, so the dialog created in onPreExecute
            // can be dismissed here.
            progressDialog.dismiss();

            Log.i("NBD", "Result Response: " + (result != null ? result.size() : 0));

            if (result != null && result.size() > 0) {
                ArrayList<TravelBookingItems> bookingItems = new ArrayList<TravelBookingItems>();

                for (int i = 0; i < result.size(); i++) {

                    // The cast relies on doInBackground filling the list only with ListTiket.Book
                    // entries.
                    ListTiket.Book book = (ListTiket.Book) result.get(i);

                    bookingItems.add(new TravelBookingItems(book.getKode(), book.getNama(), book.getTanggal(), book.getJam(), book.getBisjurusannama(), book.getKursi(), book.getHarga(),book.getStatuspembayaran()));
                    status = book.getTanggal();
                }


                // A new adapter and a new click listener replace the old ones on each load, so a
                // refresh fully redraws the list.
                BookingAdapter adapter = new BookingAdapter(TravelBookingList.this, bookingItems);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Values come from the tapped row's views, so they match what
                        // BookingAdapter displayed, with any formatting it applied, rather than
                        // the raw Book data.
                        String sisaKursi = ((TextView) view.findViewById(R.id.txtSisaKursi)).getText().toString();
                        String harga = ((TextView) view.findViewById(R.id.txtHarga)).getText().toString();
                        String jurusan = ((TextView) view.findViewById(R.id.txtJurusan)).getText().toString();
                        String jam = ((TextView) view.findViewById(R.id.txtJam)).getText().toString();
                        String tanggal = ((TextView) view.findViewById(R.id.txtTanggal)).getText().toString();
                        String hargaintent = ((TextView) view.findViewById(R.id.detail)).getText().toString();
                        // A row whose date text reads "belum ada data", ignoring case and
                        // surrounding spaces, only shows that text as a toast and opens no detail.
                        if (tanggal.trim().toLowerCase().equals("belum ada data")) {
                            Toast.makeText(TravelBookingList.this, tanggal, Toast.LENGTH_LONG).show();
                        } else {
                            Intent detail = new Intent(TravelBookingList.this, TravelBookingDetail.class);
                            detail.putExtra("sisaKursi", sisaKursi);
                            detail.putExtra("harga", harga);
                            detail.putExtra("jurusan", jurusan);
                            detail.putExtra("jam", jam);
                            // kursi here is the activity field holding the requested seat count,
                            // not a value read from the row.
                            detail.putExtra("kursi", kursi);
                            detail.putExtra("tanggal", tanggal);
                            // The text of the row's detail view becomes hargaintent, which
                            // TravelBookingDetail parses as the unit price, so it must be plain
                            // numeric text.
                            detail.putExtra("hargaintent",hargaintent);
                            startActivity(detail);
                        }
                    }
                });
            } else {
                Toast.makeText(TravelBookingList.this, "tidak ada data", Toast.LENGTH_LONG).show();
            }
        }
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
                                // CONTACT falls through into default, which only breaks.
                                contact();
                            default:
                                break;

                        }

                        // Shown after every tap, including items that finish this screen.
                        Toast.makeText(context, iDrawerItem.getTag().toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();


        //Hide back button on header
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true); //Enable hamburger icon
        super.pageSetup(context);

        ConnectivityManager check = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.internetConnPage(check);

    }

    private void home() {
        // Finishing first drops this list from the back stack before the home screen opens;
        // status, history and feedback do the same.
        finish();
        Intent intent = new Intent(this, MainTicketLayout.class);
        startActivity(intent);
    }

    private void status() {
        finish();
        Intent intent = new Intent(TravelBookingList.this, PaymentTravelStatus.class);
        startActivity(intent);
    }

    private void history() {
        finish();
        Intent intent = new Intent(TravelBookingList.this, HistoryPaymentTravel.class);
        startActivity(intent);
    }

    private void feedback() {
        // Passes the saved email, or null if it was never stored, on to Feedback.
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        String email = sp.getString("email", null);

        finish();
        Intent intent = new Intent(TravelBookingList.this, Feedback.class);
        intent.putExtra("email", email);
        startActivity(intent);
    }
    private void contact() {
        // Contact and reset keep this screen open, so back returns to the list.
        Intent intent = new Intent(TravelBookingList.this, ContactActivity.class);
        startActivity(intent);
    }

    private void reset() {
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
    }

    public void logout() {
        // Clears the stored credentials to empty strings. commit() finishes writing before the
        // login screen is started.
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
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Transport Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Transport Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Transport Apps"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes this list and opens FormTicketing in its place; super.onKeyDown still runs for
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(TravelBookingList.this,FormTicketing.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
