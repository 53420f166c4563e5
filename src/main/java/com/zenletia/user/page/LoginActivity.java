/*
 * Shows the login screen only after a settings list has been fetched. The fetch then prompts for
 * an app update, forwards an already saved login, or lets the user sign in. pageSetup, run from
 * every onResume, starts TampilDataJSON, whose result fills the promo flag and price fields,
 * compares the server version with updateapps and inflates the layout. Inflating the layout is
 * also when the login button gets its click listener. AttemptLogin posts the typed email and
 * password and, on success, stores email and user_id in the MySettings preferences. It then routes
 * to PromoActivity or MainTicketLayout by promoint, as the saved-login path does.
 */
package com.zenletia.user.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.helper.JSONParser;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No layout is set in onCreate, so email, pass and mSubmit stay null and nothing can be clicked
 * until a settings fetch returns a non-empty list.
 */
public class LoginActivity extends Page implements View.OnClickListener {
    private EditText pass,email;
    /**
     * The form fields email and password are posted here, and the JSON reply is read for success,
     * message and user_id.
     */
    private static final String LOGIN_URL = "https://taxi-service.example/v4/auth/login.php";

    //ID JSON Tags
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USER = "user_id";
    private ProgressDialog pDialog;
    private Button mSubmit;
    /**
     * Version of this build, compared against the server's update setting: a server value of 1.7
     * gives 1.6 < 1.7 and shows the update dialog, while 1.6 or less does not.
     */
    Double updateapps = 1.6;
    JSONParser jsonParser = new JSONParser();
    /**
     * Setting values are truncated by intValue, so a server string of 1.9 becomes 1. In this class
     * only promoint steers navigation: 1 opens PromoActivity, 0 opens MainTicketLayout, and any
     * other value stays here.
     */
    public int hargatungguint;
    public int hargakmint;
    public int promoint;
    public int hargabukapintuint;
    public int updateint;

    /**
     * Parsed double forms of the settings; each stays null until its key appears in a fetched
     * list.
     */
    Double update;
    Double promo;
    Double hargatunggu;
    Double hargakm;
    Double hargabukapintu;
    /**
     * Email read from preferences during the last settings fetch; it is also the extra handed to
     * the next screen after a manual login.
     */
    String cekemail;
    /**
     * Key and value of the settings entry being parsed, overwritten on each loop pass.
     */
    String id = "";
    String nama = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pageSetup runs in onResume, which always follows, so the settings are fetched once.


    }

    @Override
    public void onClick(View v) {
        // Register and forgot-password finish this screen first, so back from those screens does
        // not return here; login stays on screen until the request answers.
        switch (v.getId()) {

            case R.id.btnRegister:
                finish();
                goToActivity(RegisterActivity.class, null);
                break;
            case R.id.txtLupaPass:
                finish();
                goToActivity(ForgotPassActivity.class, null);
                break;
            case R.id.login:
                // An AsyncTask instance can run only once, so each click creates a new one and
                // queues another request.
                new AttemptLogin().execute();

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the settings fetch and the saved-login
        // check repeat each time the screen returns.
        pageSetup(this);
    }

    @Override
    public void pageSetup(Context context) {

        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        internetConnPage(cm);
        new TampilDataJSON().execute();

    }

    class AttemptLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Attempting login...");
            pDialog.setIndeterminate(false);
            // Cancelling only hides the dialog; the task keeps running, and onPostExecute still
            // dismisses it and may navigate.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

                String Kemail = email.getText().toString();
                String Kpassword = pass.getText().toString();

            String message = null;
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", Kemail));
                params.add(new BasicNameValuePair("password", Kpassword));
                Log.d("request!", "starting");
                // send the login request
                JSONObject json = jsonParser.makeHttpRequest(
                        LOGIN_URL, "POST", params);
                // json success tag
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    // Only a success carries user_id; a failure may leave it out.
                    String user_id = json.getString(TAG_USER);
                    Log.d("Register Successful!", json.toString());

                    // This is the same preference file that the settings fetch and MainActivity
                    // read. commit writes synchronously, so the values are stored before
                    // onPostExecute starts the next screen.
                    SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("email", Kemail);
                    edit.putString("user_id", user_id );

                    edit.commit();

                    message = json.getString(TAG_MESSAGE);
                } else {
                    Log.d("Login Failure!", json.getString(TAG_MESSAGE));
                    message = json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String message) {

            pDialog.dismiss();

            if (message != null) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();

            }
            // Navigation depends on the server's message text, matched ignoring case, not on the
            // success flag; a success reply with any other message shows the toast but stays here.
            if(message != null && message.equalsIgnoreCase("Sukses Login")){
                // promoint comes from the settings fetch, which has already finished because the
                // login button is only wired once it returns.
                if(promoint == 1) {
                    Intent i = new Intent(LoginActivity.this, PromoActivity.class);
                    // cekemail is the value read from preferences during that fetch, not the
                    // address just typed.
                    i.putExtra("email",cekemail);
                    LoginActivity.this.finish();
                    LoginActivity.this.startActivity(i);
                }else if(promoint == 0){
                    Intent i = new Intent(LoginActivity.this, MainTicketLayout.class);
                    i.putExtra("email",cekemail);
                    LoginActivity.this.finish();
                    LoginActivity.this.startActivity(i);
                }
            }

        }
    }
    /**
     * Fetches the settings list, applies it, and decides between the update prompt, forwarding a
     * saved login, and showing the login form.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            // A null response becomes a null list, which onPostExecute reports as no data.
            ListBooking listBooking = APIWrapper.getSetting();
            List<ListBooking.Book> list = new ArrayList<>();
            if (listBooking != null) {
                Log.i("NBD", "Result List Book Resp : " + listBooking.getData().length);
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
            Log.i("NBD", "Result Response: " + (result == null ? 0 : result.size()));
            // A null list and an empty list both end in the no-data toast, and no login layout is
            // inflated.
            if (result != null && result.size() > 0){

                for (int i = 0; i < result.size(); i++) {
                    ListBooking.Book setting = (ListBooking.Book) result.get(i);
                    id = setting.getHalaman();
                    nama = setting.getKeterangan();
                    // Keys compare ignoring case, unknown keys are skipped, and a repeated key
                    // overwrites the earlier value. Values go through parseDouble and then
                    // intValue: hargakm "2500.75" gives hargakmint 2500.
                    if(id.equalsIgnoreCase("promo")){
                    promo = Double.parseDouble(nama);
                    promoint = promo.intValue();
                    }else if(id.equalsIgnoreCase("update")){
                        update = Double.parseDouble(nama);
                        updateint = update.intValue();
                    }else if(id.equalsIgnoreCase("hargabukapintu")){
                        hargabukapintu = Double.parseDouble(nama);
                        hargabukapintuint = hargabukapintu.intValue();

                    }else if(id.equalsIgnoreCase("hargatunggu")){
                        hargatunggu = Double.parseDouble(nama);
                        hargatungguint = hargatunggu.intValue();

                    }else if(id.equalsIgnoreCase("hargakm")){
                        hargakm = Double.parseDouble(nama);
                        hargakmint = hargakm.intValue();

                    }
                }
                if(updateapps < update){
                    updateApps();
                }else {

                    // A saved login is an email that is neither null nor empty; MainActivity's
                    // logout stores an empty string, so that case counts as logged out.
                    SharedPreferences sp1 = getSharedPreferences("MySettings", MODE_PRIVATE);
                    cekemail = sp1.getString("email", null);
                    if (cekemail != null && !cekemail.isEmpty()){
                        setContentView(R.layout.activity_login);
                        email = (EditText) findViewById(R.id.email);
                        pass = (EditText) findViewById(R.id.password);

                        mSubmit = (Button) findViewById(R.id.login);

                        mSubmit.setOnClickListener(LoginActivity.this);
                        // Forwards without asking for a password; a promo value other than 0 or 1
                        // falls through and leaves the form on screen.
                        if(promoint == 1) {
                            Intent i = new Intent(LoginActivity.this, PromoActivity.class);
                            i.putExtra("email",cekemail);
                            LoginActivity.this.finish();
                            LoginActivity.this.startActivity(i);
                        }else if(promoint == 0){
                            Intent i = new Intent(LoginActivity.this, MainTicketLayout.class);
                            i.putExtra("email",cekemail);
                            LoginActivity.this.finish();
                            LoginActivity.this.startActivity(i);
                        }
                    }
                }
                // Runs after both branches, so the form is inflated even behind the update dialog
                // and again after a saved login has called finish; the views are re-bound to the
                // new layout each time.
                setContentView(R.layout.activity_login);
                email = (EditText) findViewById(R.id.email);
                pass = (EditText) findViewById(R.id.password);

                mSubmit = (Button) findViewById(R.id.login);

                mSubmit.setOnClickListener(LoginActivity.this);
            } else {
                Toast.makeText(LoginActivity.this, "tidak ada data", Toast.LENGTH_LONG).show();
            }
                progressDialog.dismiss();

        }


    }
    /**
     * The dialog's only button opens this package's store listing, and the key listener stops back
     * from closing it.
     */
    public void updateApps(){
        AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LoginActivity.this);
        adb.setMessage("Versi Terbaru telah kami rilis! Silakan tekan update untuk melanjutkan.");
        adb.setPositiveButton("Update", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenletia.user")));
                dialogInterface.dismiss();


            }
        });

        android.app.AlertDialog alert = adb.create();
        // consume every key so the dialog cannot be dismissed
        alert.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)
                        && !event.isCanceled()) {

                }
                return true;
            }
        });

        alert.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // System.exit ends the whole process, so back here closes the app at once and the
            // super call below is never reached for back.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
