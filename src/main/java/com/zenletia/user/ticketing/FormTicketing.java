/*
 * Collects a departure date, a seat count and a route, then opens TravelBookingList with them as
 * the "tanggal", "kursi" and "jurusan" extras. The three values live in the kursiWrapper,
 * jurusanWrapper and tanggalWrapper fields. The date picker and the two spinner listeners write
 * them, and the booking button reads them and refuses to continue while any is null. Routes come
 * from an AsyncTask that asks APIWrapper for the user's routes and fills the route spinner when it
 * returns, so a route can be chosen only after loading succeeds. pageSetup adds a navigation
 * drawer whose items open other screens or log out.
 */
package com.zenletia.user.ticketing;

import android.app.DatePickerDialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.zenletia.user.model.json.ListJurusan;
import com.zenletia.user.page.ContactActivity;
import com.zenletia.user.page.LoginActivity;
import com.zenletia.user.page.MainTicketLayout;
import com.zenletia.user.page.ResetActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FormTicketing extends Page {

    Spinner spinJumlahKursi, spinJurusanTravel;
    ArrayList<Integer> kursi;
    ArrayList<String> jurusan;
    EditText edtTanggalTiket;
    ImageView imgSatu;
    Button btnBooking;
    /**
     * Values carried to TravelBookingList: the seat count as text, the route name, and the date as
     * yyyy-MM-dd. tanggalWrapper is set in onCreate, and the other two stay null until their
     * spinner reports a selection.
     */
    String kursiWrapper, jurusanWrapper, tanggalWrapper;
    TextView txtTanggal;
    Animation myanim;
    DateFormat dateFormat, dateFormat1;
    private SimpleDateFormat dateFormatter;

    private DatePickerDialog fromDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_travel_layout);
        edtTanggalTiket = (EditText) findViewById(R.id.edtTanggalTiket);
        spinJumlahKursi = (Spinner) findViewById(R.id.spinnerJumlahKursi);
        spinJurusanTravel = (Spinner) findViewById(R.id.spinnerJurusanTravel);
        imgSatu = (ImageView) findViewById(R.id.imgSatu);
        btnBooking = (Button) findViewById(R.id.btnTravelBook);
        txtTanggal = (TextView)findViewById(R.id.txtTanggalEdit);
        myanim = AnimationUtils.loadAnimation(this,R.anim.bling);
        kursi = new ArrayList<Integer>();
        jurusan = new ArrayList<String>();
        // dateFormat is used for display and day comparison. dateFormat1 (yyyy-MM-dd) produces the
        // date value that is sent.
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        // Same pattern as dateFormat but with Locale.US, used for the date shown after a pick. The
        // initial text uses dateFormat with the default locale, so month names may follow
        // different locales before and after a pick.
        dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        pageSetup(this);

        // Started before the listeners are set. Its result arrives later on the main thread, so
        // the route spinner stays empty and jurusanWrapper stays null until then.
        new SpinnerJurusan().execute();

        // Today cannot be booked, so the form starts at tomorrow. The date extra is always in
        // yyyy-MM-dd form, before and after a pick.
        Calendar besok = Calendar.getInstance();
        besok.add(Calendar.DAY_OF_YEAR, 1);
        Date date = besok.getTime();
        String tanggal1 = dateFormat.format(date);
        edtTanggalTiket.setText(tanggal1);
        // Both views show tomorrow as dd MMM yyyy, while tanggalWrapper holds the same day as
        // yyyy-MM-dd.
        txtTanggal.setText(tanggal1);
        tanggalWrapper = dateFormat1.format(date);

        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kursiWrapper is normally filled as soon as the seat spinner reports its initial
                // selection. jurusanWrapper stays null when route loading failed or returned
                // nothing, so the toast is then the only outcome.
                if(tanggalWrapper == null || kursiWrapper == null || jurusanWrapper == null){
                    Toast.makeText(FormTicketing.this,"Isi Field yang masih kosong!",Toast.LENGTH_SHORT).show();
                } else {
                    Intent detail = new Intent(FormTicketing.this, TravelBookingList.class);
                    detail.putExtra("tanggal", tanggalWrapper);
                    detail.putExtra("kursi", kursiWrapper);
                    detail.putExtra("jurusan",jurusanWrapper);
                    startActivity(detail);
                }
            }
        });

        txtTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTanggal.setAnimation(myanim);
                // The picker opens on today's date. Months from the dialog are zero-based,
                // matching Calendar.set below.
                Calendar newCalendar = Calendar.getInstance();
                fromDatePickerDialog = new DatePickerDialog(FormTicketing.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // getInstance keeps the current time of day on newDate; only the year,
                        // month and day are replaced.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        try {
                            // Formatting both dates to dd MMM yyyy and parsing them back drops the
                            // time of day, so the comparison is by calendar day. Picking today at
                            // any hour gives two equal midnight values and lands in the last
                            // branch, while picking tomorrow gives a later value and is accepted.
                            Date date = new Date();
                            String tanggal1 = dateFormat.format(date);
                            String tanggal2 = dateFormat.format(newDate.getTime());
                            Date hariini = dateFormat.parse(tanggal1);
                            Date daridetpiker = dateFormat.parse(tanggal2);
                            // Only future days are accepted. Past days and today are rejected.
                            if (daridetpiker.before(hariini)) {
                                Toast.makeText(FormTicketing.this, "Maaf, tanggal keberangkatan sudah lewat", Toast.LENGTH_LONG).show();
                            } else if (daridetpiker.after(hariini)) {
                                // Only an accepted pick updates both the shown date and the date
                                // value that is sent. edtTanggalTiket keeps the tomorrow date set
                                // in onCreate.
                                txtTanggal.setText(dateFormatter.format(newDate.getTime()));
                                tanggalWrapper = dateFormat1.format(newDate.getTime());
                            } else if (hariini.equals(daridetpiker)) {
                                // A rejected pick, here or above, leaves tanggalWrapper and the
                                // shown date at their previous values.
                                Toast.makeText(FormTicketing.this, "Maaf, tidak dapat melakukan pemesanan untuk hari ini", Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e1) {
                            
                            e1.printStackTrace();
                        }
                    }
                },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.setTitle("Tanggal Keberangkatan");
                fromDatePickerDialog.show();
            }
        });

        // Seat counts run from 1 to 4. The selected Integer is stored as text, so choosing the
        // third item sets kursiWrapper to "3".
        kursi.add(1);
        kursi.add(2);
        kursi.add(3);
        kursi.add(4);
        spinJumlahKursi.setAdapter(new ArrayAdapter(FormTicketing.this, android.R.layout.simple_spinner_dropdown_item, kursi));
        spinJumlahKursi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kursiWrapper = kursi.get(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void pageSetup(Context context) {
        // The toolbar is installed as the action bar before the drawer is built with it, so
        // getSupportActionBar below returns that toolbar's bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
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
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // Items are matched by the tag set above. A tag outside these cases runs
                        // no action but still reaches the toast below.
                        switch(iDrawerItem.getTag().toString()) {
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
                        }
                        // The toast showing the item's tag runs after every click, including ones
                        // that start another screen.
                        Toast.makeText(context, iDrawerItem.getTag().toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();
        // The drawer toggle shows the drawer indicator in place of the up arrow, so home-as-up
        // display is turned off.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);


        // Check for internet connection
        super.pageSetup(context);
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(connectivityManager);
    }


    /**
     * home, status, history, feedback and logout finish this screen before starting the next, so
     * back from there does not return here. contact and reset leave it on the stack.
     */
    private void home() {
        finish();
        Intent intent = new Intent(this, MainTicketLayout.class);
        startActivity(intent);
    }

    private void status() {
        finish();
        Intent intent = new Intent(this, PaymentTravelStatus.class);
        startActivity(intent);
    }

    private void history() {
        finish();
        Intent intent = new Intent(this, HistoryPaymentTravel.class);
        startActivity(intent);
    }

    private void feedback() {

        SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
        // email is null when it was never stored and the empty string after logout. It is passed
        // on as is.
        String email = settings.getString("email",null);

        finish();
        Intent intent = new Intent(this, Feedback.class);
        intent.putExtra("email",email);
        startActivity(intent);
    }

    private void contact() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);
    }

    private void reset() {
        Intent intent = new Intent(this, ResetActivity.class);
        startActivity(intent);
    }

    public void logout() {
        SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
        SharedPreferences .Editor edit = sp.edit();

        // Clears the stored identity by writing empty strings rather than removing the keys, so
        // later getString calls return "" rather than their defaults.
        edit.putString("email", "");
        edit.putString("user_id", "");

        // commit writes synchronously, so the cleared values are stored before LoginActivity
        // starts.
        edit.commit();

        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the route names and appends them to the jurusan field, which starts empty in onCreate.
     */
    private class SpinnerJurusan extends AsyncTask<Void,Void,List> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(FormTicketing.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            SharedPreferences settings = getSharedPreferences("MySettings", MODE_PRIVATE);
            // user_id is null if it was never stored and empty after logout. Either value is
            // passed to the API call unchanged.
            String user_id = settings.getString("user_id",null);

            ListJurusan listJurusan = APIWrapper.getJurusanTravel(user_id);

            List list = new ArrayList<>();

            // A null response becomes a null list rather than an empty one. onPostExecute treats
            // both the same way and shows the no-data toast.
            if(listJurusan != null){
                Log.i("NBD","Result List Book Resp : "+listJurusan.getData().length);
                for (int i = 0; i < listJurusan.getData().length; i++){
                    list.add(listJurusan.getData()[i]);
                }
            }else{
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // A closed or recreated screen lost its window, this dialog with it, and its views.
            if (isFinishing() || isChangingConfigurations()) {
                return;
            }
            progressDialog.dismiss();

            Log.i("NBD","Result Response: "+(result != null ? result.size() : 0));
            if(result != null && result.size() > 0){
                for (int i = 0; i < result.size(); i++) {
                    // Each element is a ListJurusan.Book copied from the response array, so the
                    // cast holds for every item, and the spinner lists routes in response order.
                    ListJurusan.Book book = (ListJurusan.Book)result.get(i);
                    jurusan.add(book.getJurusan());
                }

                // The listener is attached right after the adapter. The spinner's initial
                // selection then normally sets jurusanWrapper to the first route, which lets the
                // booking button proceed.
                spinJurusanTravel.setAdapter(new ArrayAdapter(FormTicketing.this, android.R.layout.simple_spinner_dropdown_item, jurusan));
                spinJurusanTravel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        jurusanWrapper = jurusan.get(position);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                Toast.makeText(FormTicketing.this, "tidak ada data", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void share() {
        // Opens the system chooser for a plain-text share holding a fixed subject and message.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Ayo Pakai Bhinneka Transport Apps on Android :)";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bhinneka Transport Apps");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Bhinneka Transport Apps"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MainTicketLayout is started, and the default back handling in super still runs
        // afterwards, so this screen is closed in the usual way.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent i = new Intent(this, MainTicketLayout.class);

            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

}
