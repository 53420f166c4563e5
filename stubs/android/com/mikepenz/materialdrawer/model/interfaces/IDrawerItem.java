// Stand-in for MaterialDrawer's IDrawerItem: the old `new Drawer()...build()` API the app calls is in
// no served version. An item gives its tag and makes its own row in the drawer's list.
package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;
import android.view.View;

public interface IDrawerItem {
    Object getTag();

    View makeView(Context context);
}
