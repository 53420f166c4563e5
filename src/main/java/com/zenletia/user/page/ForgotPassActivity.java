/*
 * Runs the forgot-password screen. On creation and on every resume it checks connectivity through
 * Page's internetConnPage. A tap on the reset button starts a ResetPass task and opens the login
 * page at once, without waiting for the task. ResetPass reads the email field on its background
 * thread, sends it through APIWrapper.getResetPass and shows a toast with the outcome once the
 * call returns. The back key also opens the login page.
 */
package com.zenletia.user.page;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.api.PesanTiketModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.wrapper.APIWrapper;

public class ForgotPassActivity extends Page{
    EditText edtEmail;
    Button btnReset;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        pageSetup(this);

        edtEmail = (EditText)findViewById(R.id.edtEmailForgotPass);
        btnReset= (Button)findViewById(R.id.btnReset);

        // This value is captured right after the layout is inflated; doInBackground reads the
        // field again and overwrites email, so this value is not the one that gets sent.
        email = edtEmail.getText().toString();//cek input edit text dan simpan ke variabel email

        //memproses data setelah menekan tombol reset password dan melakukan pindah halaman ke halaman login activity
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The task runs asynchronously, so the login page starts before the reset request
               // has finished.
               new  ResetPass().execute();
                Intent intent = new Intent(ForgotPassActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeats the connectivity check each time the screen returns to the front, not only on
        // first creation.
        pageSetup(this);
    }

    @Override
    public void pageSetup(Context c){
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        internetConnPage(cm);
    }

    // Back to Login Page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==  KeyEvent.KEYCODE_BACK)
        {
            Intent i=new Intent(ForgotPassActivity.this,LoginActivity.class);
            startActivity(i);
        }
        // Every key, back included, still goes on to the superclass after the login page is
        // started.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * execute is called with no arguments, so params is empty; the email comes from the text field
     * instead.
     */
    public class ResetPass extends AsyncTask<PesanTiketModel,Void,BasicExtendedStatus>{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected BasicExtendedStatus  doInBackground(PesanTiketModel ... params){
            email = edtEmail.getText().toString();

            BasicExtendedStatus status = APIWrapper.getResetPass(email);
            return status;
        }
        @Override
        protected void onPostExecute(BasicExtendedStatus status){
            super.onPostExecute(status);
            // A reset the server made (jumlah above 0) gets the confirmation; otherwise the
            // server's message, or "tidak ada data" when nothing came back. The toast appears even
            // though the login page has already been started.
            if (status != null && status.getStatus().getJumlah() > 0) {
                Toast.makeText(ForgotPassActivity.this, "Anda baru saja mereset password. \nSilakan tunggu sms konfirmasi dari kami.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgotPassActivity.this, status != null ? status.getStatus().getMsg() : "tidak ada data", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
