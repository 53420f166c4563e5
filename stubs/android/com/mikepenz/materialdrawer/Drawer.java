// Stand-in for MaterialDrawer's Drawer: the old `new Drawer()...build()` API the app calls is in no
// served version. build() puts the activity's content into a support DrawerLayout beside a panel
// (the header, then a list of the items); the toolbar's toggle opens it and a click on an item calls
// the listener and closes the drawer.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {

    public interface OnDrawerItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem);
    }

    private Activity activity;
    private boolean translucentStatusBar;
    private Toolbar toolbar;
    private int header;
    private boolean actionBarDrawerToggle;
    private IDrawerItem[] items = new IDrawerItem[0];
    private OnDrawerItemClickListener listener;

    public Drawer withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Drawer withTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
        return this;
    }

    public Drawer withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public Drawer withHeader(int header) {
        this.header = header;
        return this;
    }

    public Drawer withActionBarDrawerToggle(boolean actionBarDrawerToggle) {
        this.actionBarDrawerToggle = actionBarDrawerToggle;
        return this;
    }

    /**
     * Replaces any items set before, where MaterialDrawer's addDrawerItems appends to them.
     */
    public Drawer addDrawerItems(IDrawerItem... items) {
        this.items = items;
        return this;
    }

    public Drawer withOnDrawerItemClickListener(OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Result build() {
        if (translucentStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);

        final DrawerLayout drawerLayout = new DrawerLayout(activity);
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        // Without a withHeader call the id is 0 and inflate throws, whereas MaterialDrawer then
        // shows no header.
        panel.addView(LayoutInflater.from(activity).inflate(header, panel, false));

        ListView list = new ListView(activity);
        list.setDivider(null);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.length;
            }

            public Object getItem(int position) {
                return items[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public boolean isEnabled(int position) {
                return !(items[position] instanceof DividerDrawerItem);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return items[position].makeView(parent.getContext());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, the first click throws a NullPointerException;
                // MaterialDrawer checks the listener for null first.
                listener.onItemClick(parent, view, position, id, items[position]);
                drawerLayout.closeDrawer(panel);
            }
        });
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        int width = (int) (280 * activity.getResources().getDisplayMetrics().density);
        drawerLayout.addView(panel, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        root.addView(drawerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ActionBarDrawerToggle toggle = null;
        if (toolbar != null && actionBarDrawerToggle) {
            toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, android.R.string.ok, android.R.string.cancel);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        }
        return new Result(toggle);
    }

    public static class Result {
        private final ActionBarDrawerToggle actionBarDrawerToggle;

        Result(ActionBarDrawerToggle actionBarDrawerToggle) {
            this.actionBarDrawerToggle = actionBarDrawerToggle;
        }

        public ActionBarDrawerToggle getActionBarDrawerToggle() {
            return actionBarDrawerToggle;
        }
    }
}
