/*
 * An Android screen that lets a user send feedback: they type a name, subject and message, and the
 * email address comes from the intent that opened the screen. Pressing the send button validates
 * the input and then starts an AsyncTask, which builds a FeedbackModel and calls
 * APIWrapper.feedback off the UI thread while a progress dialog shows. The server's status message
 * then appears in a dialog, and its Ok button closes this screen and opens MainTaxiActivity. The
 * click handler writes the activity fields before starting the task, and the task reads them back.
 * Every onResume checks connectivity and offers to open the wireless settings.
 */
package com.zenletia.user.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletia.user.R;
import com.zenletia.user.model.api.FeedbackModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

public class Feedback extends Activity {

    /**
     * Bound once in onCreate; each click reads their current text into the String fields below.
     */
    EditText edtEmailanda, edtSubject, edtMessage, edtNama;

    Context context = null;
    String emailanda, subject, nama, textMessage, email;
    int hargatunggu, hargakm, hargabukapintu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        context = this;
        Button btnKirim = (Button) findViewById(R.id.btnKirim);
        edtEmailanda = (EditText) findViewById(R.id.edtEmailanda);
        edtSubject = (EditText) findViewById(R.id.edtSubject);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        edtNama = (EditText) findViewById(R.id.edtNama);

        // The connection is checked in onResume, which always follows.

        Bundle bn = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an "email" extra or this line throws.
        email = bn.getString("email");

        btnKirim.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Each click overwrites all four fields, so the task always sends the values from
                // the latest click.
                emailanda = edtEmailanda.getText().toString();
                subject = edtSubject.getText().toString();
                textMessage = edtMessage.getText().toString();
                nama = edtNama.getText().toString();

                // The email check tests the address from the intent, not the typed edtEmailanda
                // text. Each failing check shows its own toast, so an empty subject and name give
                // "Isi subject!" and "Isi nama!" before the summary toast.
                if (email == null)
                    Toast.makeText(Feedback.this, "Isi email!", Toast.LENGTH_SHORT).show();
                if (subject.isEmpty())
                    Toast.makeText(Feedback.this, "Isi subject!", Toast.LENGTH_SHORT).show();
                if (textMessage.isEmpty())
                    Toast.makeText(Feedback.this, "Isi message!", Toast.LENGTH_SHORT).show();
                if (nama.isEmpty())
                    Toast.makeText(Feedback.this, "Isi nama!", Toast.LENGTH_SHORT).show();


                // Sending goes ahead only if every check passes; one failed check is enough to
                // block it.
                if (email == null || subject.isEmpty() || textMessage.isEmpty() || nama.isEmpty())
                    Toast.makeText(Feedback.this, "Isi field yang kosong!", Toast.LENGTH_SHORT).show();
                else {
                    // A fresh task is created on each click because an AsyncTask instance can be
                    // executed only once.
                    new RetreiveFeedTask().execute();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show after onCreate and again after returning from the settings
        // screen, so the dialog reappears while the device is still offline.
        internetConn();
    }

    /*method untuk cek koneksi internet*/
    public void internetConn() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();


        // getActiveNetworkInfo() returns null when no network is active, which counts as offline
        // here.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    "Internet tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan Internet.");
            // Opens the system wireless settings; when the user comes back, onResume runs the
            // check again.
            builder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent settingsIntent =
                            new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(settingsIntent);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });


            AlertDialog alert = builder.create();
            // Returning true for every key consumes the back key as well, so the dialog can be
            // closed only with its two buttons.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled()) {

                    }
                    return true;
                }
            });
            alert.show();
        }
    }

    /*method untuk set tombol back*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The varargs parameter is not read; doInBackground takes its input from the outer activity's
     * fields instead.
     */
    private class RetreiveFeedTask extends AsyncTask<FeedbackModel, Void, BasicExtendedStatus> {
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the request starts and dismissed in onPostExecute
            // before the result dialog appears.
            progressDialog = new ProgressDialog(Feedback.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();


        }

        @Override
        protected BasicExtendedStatus doInBackground(FeedbackModel... params) {
            FeedbackModel feedbackModel = new FeedbackModel();
            feedbackModel.setAlamatemail(email);
            feedbackModel.setNama(nama);
            feedbackModel.setPesan(textMessage);
            feedbackModel.setSubject(subject);

            // A blocking network call, which is why it runs in doInBackground rather than on the
            // UI thread.
            BasicExtendedStatus extendedStatus = APIWrapper.feedback(feedbackModel);

            return extendedStatus;
        }

        @Override
        protected void onPostExecute(BasicExtendedStatus basicExtendedStatus) {
            super.onPostExecute(basicExtendedStatus);
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    Feedback.this);
            builder.setTitle("Kilat Cab")
                    .setMessage(basicExtendedStatus.getStatus().getMsg())
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishing before starting MainTaxiActivity keeps the feedback screen
                            // out of the back stack.
                            Feedback.this.finish();

                            Intent intent = new Intent(Feedback.this, MainTaxiActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

            builder.show();
        }
    }
}
