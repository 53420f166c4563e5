// Stand-in for the named items of MaterialDrawer (the old API the app calls is in no served
// version): the name, tag and icon shared by PrimaryDrawerItem and SecondaryDrawerItem; a row shows
// the icon and the name.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public abstract class BaseDrawerItem implements IDrawerItem {
    private final float textSize;
    private final int textColor;
    private String name;
    private Object tag;
    private int icon;

    BaseDrawerItem(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public BaseDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public BaseDrawerItem withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseDrawerItem withIcon(int icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public View makeView(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setText(name);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.setTextColor(textColor);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight((int) (48 * dp));
        row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        row.setCompoundDrawablePadding((int) (24 * dp));
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return row;
    }
}
