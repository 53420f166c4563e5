// Stand-in for MaterialDrawer's DividerDrawerItem: the old API the app calls is in no served version.
// A thin line between items; it has no tag and is not clickable.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DividerDrawerItem implements IDrawerItem {
    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public View makeView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0x1F000000);
        line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) Math.max(1, context.getResources().getDisplayMetrics().density)));
        return line;
    }
}
