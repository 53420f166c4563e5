/*
 * Changes the password of the user stored in preferences. The button handler first checks the
 * three fields locally. Then ResetPass posts the stored email, the old password and the new
 * password to UBAH_PASS_URL through JSONParser. When the success code is 1, the task writes the
 * returned user_id and the email back to "MySettings". It then hands the server's message to
 * onPostExecute, which shows it and opens MainTicketLayout only for one exact success text.
 */
package com.zenletia.user.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.helper.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetActivity extends Page {

    EditText edtPassLama, edtPassBaru, edtKonfPassBaru;
    Button btnReset;
    private static final String UBAH_PASS_URL = "https://backend.example/v4/taxi/ubah_password.php";

    /**
     * These are the keys read from the JSON reply: success code, message text, and user id.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USER = "user_id";

    ProgressDialog pDialog;
    /**
     * One parser instance is shared by every ResetPass task this activity starts.
     */
    JSONParser jsonParser = new JSONParser();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);

        edtPassLama = (EditText) findViewById(R.id.edtPassLama);

        edtPassBaru = (EditText) findViewById(R.id.edtPassBaru);


        edtKonfPassBaru = (EditText) findViewById(R.id.edtKonfPassBaru);

        btnReset = (Button) findViewById(R.id.btnResetPassword);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These values are used only for the local checks; doInBackground reads the fields
                // again when it runs.
                String passLama = edtPassLama.getText().toString();
                String passBaru = edtPassBaru.getText().toString();
                String konfPass = edtKonfPassBaru.getText().toString();

                // The request is sent only when no field is empty and the new password and its
                // confirmation match exactly; otherwise a toast says what is wrong.
                if (passLama.isEmpty() || passBaru.isEmpty() || konfPass.isEmpty()){
                    Toast.makeText(ResetActivity.this, "Pastikan tidak ada yang kosong.", Toast.LENGTH_SHORT).show();
                }else if (passBaru.equals(konfPass)){
                    new ResetPass().execute();

                }else if (!passBaru.equals(konfPass)){
                    Toast.makeText(ResetActivity.this, "Cek kembali Password Baru dengan Konfirmasi Password " +
                            "Baru Anda. Masih ada kesalahan.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The varargs and progress type are unused. The task returns the server's message, or null
     * when the reply could not be read.
     */
    class ResetPass extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         * *
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ResetActivity.this);
            pDialog.setMessage("Attempting reset...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Reset
         * *
         */
        protected String doInBackground(String... args) {

            // The email comes from preferences, not from the form. If none is stored, null is sent
            // in the "email" parameter.
            SharedPreferences preferences = getSharedPreferences("MySettings", MODE_PRIVATE);
            String Kemail = preferences.getString("email", null);
            // The old and new passwords are read from the fields at the moment the task runs, not
            // at the moment of the click.
            String Kpassword = edtPassLama.getText().toString();
            String KpassBaru = edtPassBaru.getText().toString();

            String message = null;

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", Kemail));
                params.add(new BasicNameValuePair("password", Kpassword));
                params.add(new BasicNameValuePair("passbaru",KpassBaru));

                Log.d("request!", "starting");
                //Posting user data to script
                JSONObject json = jsonParser.makeHttpRequest(
                        UBAH_PASS_URL, "POST", params);

                // json success element
                int success = json.getInt(TAG_SUCCESS);

                // Any code other than 1, for example 0 or 2, takes the failure branch, but its
                // message is still returned and shown.
                if (success == 1) {
                    // Only a success carries user_id; a failure may leave it out.
                    String user_id = json.getString(TAG_USER);
                    Log.d("Successful!", json.toString());
                    SharedPreferences sp = getSharedPreferences("MySettings", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("email", Kemail);
                    edit.putString("user_id", user_id);
                    // commit writes synchronously, so the new user_id is stored before
                    // onPostExecute runs.
                    edit.commit();

                    message = json.getString(TAG_MESSAGE);
                    return message;

                } else {
                    Log.d("Failure!", json.getString(TAG_MESSAGE));
                    message = json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                // On a parse error the task returns null. Because of that, onPostExecute shows no
                // toast and does not navigate.
                e.printStackTrace();
            }

            return message;

        }

        /**
         * After completing background task Dismiss the progress dialog
         * **
         */
        protected void onPostExecute(String message) {
            // dismiss the dialog
            pDialog.dismiss();
            // A null message means no toast is shown, so a failed parse gives the user no visible
            // feedback beyond the closed dialog.
            if (message != null) {
                Toast.makeText(ResetActivity.this, message, Toast.LENGTH_LONG).show();
            }
            // Navigation depends on the server text matching this literal, with case ignored; a
            // success reply with any other wording stays on this screen. Calling equalsIgnoreCase
            // on the literal also makes a null message simply compare false.
            if ("Sukses reset Password".equalsIgnoreCase(message)) {
                // The intent carries no email extra, unlike the one started from PromoActivity.
                Intent intent = new Intent(ResetActivity.this, MainTicketLayout.class);
                startActivity(intent);
            }
        }

    }
}
