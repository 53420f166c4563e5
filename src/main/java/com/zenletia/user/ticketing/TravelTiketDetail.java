/*
 * Shows a travel ticket that has already been booked, with each detail taken from an intent extra
 * as a string and placed straight into its TextView. The toolbar's navigation icon closes the
 * screen. pageSetup runs after the views are filled, and its connection check comes last.
 */
package com.zenletia.user.ticketing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenletia.user.Page;
import com.zenletia.user.R;

public class TravelTiketDetail extends Page {

    TextView txtTanggal,txtJam,txtStatus,txtJurusan,txtKodetiket,txtKursi,txtHarga,txtHargatotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_booking);

        txtTanggal = findViewById(R.id.txtTanggalTravelEdt);
        txtJam = findViewById(R.id.txtJamTravelEdit);
        txtStatus = findViewById(R.id.txtStatusPemby);
        txtJurusan = findViewById(R.id.txtJurusan);
        txtKodetiket = findViewById(R.id.txtKodeTiketEdt);
        txtKursi = findViewById(R.id.txtKursi2);
        txtHarga = findViewById(R.id.txtSubTotalHarga);
        txtHargatotal = findViewById(R.id.txtHarga);

        // getExtras() must not be null; a missing key only leaves its view empty.
        String tanggal  = getIntent().getExtras().getString("tanggal");
        String jam = getIntent().getExtras().getString("jam");
        String status = getIntent().getExtras().getString("status");
        String jurusan = getIntent().getExtras().getString("jurusan");
        String kodetiket = getIntent().getExtras().getString("kodetiket");
        String kursi = getIntent().getExtras().getString("kursi");
        // harga goes to the subtotal view and hargatotal to the view with id txtHarga, the same
        // layout ids the confirmation screen uses for those amounts.
        String harga = getIntent().getExtras().getString("harga");
        String hargatotal = getIntent().getExtras().getString("hargatotal");

        txtTanggal.setText(tanggal);
        txtJam.setText(jam);
        txtStatus.setText(status);
        txtJurusan.setText(jurusan);
        txtKodetiket.setText(kodetiket);
        txtKursi.setText(kursi);
        txtHarga.setText(harga);
        txtHargatotal.setText(hargatotal);

        pageSetup(this);

    }

    @Override
    public void pageSetup(final Context context) {
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        // Navigation icon closes this screen
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        // Nothing is passed back when the screen closes; the screen underneath shows again as it
        // was.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.internetConnPage(connectivityManager);
    }
}
