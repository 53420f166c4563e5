/*
 * Shows a ticket guidance image with a close button. The close button opens FormTicketing without
 * finishing this screen. The back key opens MainTicketLayout, finishes this screen and then passes
 * the event on.
 */
package com.zenletia.user.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenletia.user.R;
import com.zenletia.user.ticketing.FormTicketing;

public class GuideTicketActivity extends Activity {
    ImageView imgGuidance;
    ImageButton imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidance_ticket);

        imgGuidance = (ImageView)findViewById(R.id.imgTiketGuide);
        imgClose = (ImageButton)findViewById(R.id.imageButton);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GuideTicketActivity.this,FormTicketing.class);
                startActivity(i);
            }
        });
    }

    // Back to Main Page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==  KeyEvent.KEYCODE_BACK)
        {
           Intent i=new Intent(GuideTicketActivity.this, MainTicketLayout.class);
            startActivity(i);
            // finish removes this screen, so going back from MainTicketLayout does not return
            // here; the event still reaches super.onKeyDown afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
