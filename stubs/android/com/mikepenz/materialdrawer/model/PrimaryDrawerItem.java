// Stand-in for MaterialDrawer's PrimaryDrawerItem: the old API the app calls is in no served version.
// A named item in the larger, darker text.
package com.mikepenz.materialdrawer.model;

public class PrimaryDrawerItem extends BaseDrawerItem {
    public PrimaryDrawerItem() {
        super(16, 0xDE000000);
    }
}
