/*
 * Collects nama, email and password, refuses to send when any is empty, and otherwise runs
 * AttemptRegister off the main thread. onCreate sets the layout and calls the overridden
 * pageSetup, which stores the context and only warns through Page's dialog when there is no
 * connection. AttemptRegister shows a progress dialog and posts through
 * JSONParser.makeHttpRequest. Back on the main thread it shows the server's message and acts on
 * the success flag.
 */
package com.zenletia.user.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import com.zenletia.user.helper.Constant;
import com.zenletia.user.helper.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form. Posts nama, email and password; on success the login page opens so the new
 * user can log in.
 */
public class RegisterActivity extends Page {
    EditText edtNama, edtEmail, edtPassword;
    Button btnDaftar;

    //ID JSON Tags
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        pageSetup(this);

        edtNama = (EditText) findViewById(R.id.edtNama);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        btnDaftar = (Button) findViewById(R.id.btnDaftar);

        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = edtNama.getText().toString();
                String email = edtEmail.getText().toString();
                String password = edtPassword.getText().toString();

                // isEmpty is true only for zero-length text, so a field holding only spaces passes
                // and is sent as is.
                if (nama.isEmpty() || email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Lengkapi data!", Toast.LENGTH_SHORT).show();
                } else {
                    // Argument order must match args[0] to args[2] in doInBackground: nama, email,
                    // password.
                    new AttemptRegister().execute(nama, email, password);
                }
            }
        });
    }

    @Override
    public void pageSetup(Context context) {
        super.pageSetup(context);
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only warns: the form stays usable with no connection, and a send then fails inside
        // makeHttpRequest and returns null.
        internetConnPage(cm);
    }

    /**
     * Posts the form. Returns the server message, or null if no answer could be read.
     */
    class AttemptRegister extends AsyncTask<String, String, String> {
        /**
         * Starts at 0 and changes only when an answer with a success key is read, so a network or
         * parse failure leaves the page open.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RegisterActivity.this);
            pDialog.setMessage("Mendaftarkan...");
            pDialog.setIndeterminate(false);
            // The user may dismiss the dialog with back, but the task keeps running and
            // onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String message = null;
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("nama", args[0]));
                params.add(new BasicNameValuePair("email", args[1]));
                params.add(new BasicNameValuePair("password", args[2]));
                Log.d("request!", "starting");
                JSONObject json = jsonParser.makeHttpRequest(Constant.REGISTER_URL, "POST", params);
                if (json != null) {
                    success = json.getInt(TAG_SUCCESS);
                    // getInt runs first: with no success key the exception skips this line and
                    // message stays null. With success 1 but no message key, no toast appears, yet
                    // the page still moves to login.
                    message = json.getString(TAG_MESSAGE);
                    Log.d("Register", json.toString());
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
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                // finish removes this page from the back stack, so pressing back on the login page
                // does not return to the form.
                finish();
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            }
        }
    }

    // Back to Login Page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(i);
        }
        // The default handling still runs after LoginActivity is started, so the back key also
        // closes this page as usual.
        return super.onKeyDown(keyCode, event);
    }
}
