/*
 * Contract for pages: context-based setup, submit and back view handlers, and navigation to
 * another activity with an optional request code.
 */
package com.zenletia.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Interface for all pages.
 */
public interface IPage {

    void pageSetup(Context context);

    void submit(View view);

    void back(View view);

    void goToActivity(Class next, Bundle data);

    void goToActivity(Class next, Bundle data, int requestCode);
}
