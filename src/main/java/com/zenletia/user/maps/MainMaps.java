package com.zenletia.user.maps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenletia.user.R;

/**
 * Place picker, started for a result. It only hosts SearchPlace, which sets the result (lat, lng,
 * lokasi) and finishes this activity.
 */
public class MainMaps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_maps);
    }
}
