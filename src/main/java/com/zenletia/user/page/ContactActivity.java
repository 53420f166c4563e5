/*
 * Shows the contact layout as a Page subclass and does nothing else on creation.
 */
package com.zenletia.user.page;

import android.os.Bundle;

import com.zenletia.user.Page;
import com.zenletia.user.R;

public class ContactActivity extends Page {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
