package com.zenletia.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of every page. It keeps the page's context, checks the internet and the GPS, and starts the
 * next page.
 */
public class Page extends AppCompatActivity implements IPage {

    protected Context pageContext;

    @Override
    public void pageSetup(Context context) {
        pageContext = context;
    }

    /*method untuk cek koneksi internet*/
    protected void internetConnPage(ConnectivityManager connectivityManager) {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            tampilDialog("Internet tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan Internet.",
                    Settings.ACTION_WIRELESS_SETTINGS);
        }
    }

    /*method untuk cek GPS*/
    protected void detectGpsEnabled(LocationManager locationManager) {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            tampilDialog("GPS tidak aktif. Pilih tombol Aktifkan untuk mengaktifkan GPS.",
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    /**
     * Offers to open the given settings screen. Like the app's other dialogs, it takes every key,
     * so only its two buttons close it.
     */
    private void tampilDialog(String pesan, final String setting) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan);
        builder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(setting));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void submit(View view) {
        // Pages with a form send it in their own listeners.
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void goToActivity(Class next, Bundle data) {
        startActivity(buatIntent(next, data));
    }

    @Override
    public void goToActivity(Class next, Bundle data, int requestCode) {
        startActivityForResult(buatIntent(next, data), requestCode);
    }

    private Intent buatIntent(Class next, Bundle data) {
        Intent intent = new Intent(this, next);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }
}
