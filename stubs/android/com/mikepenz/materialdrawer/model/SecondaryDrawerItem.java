// Stand-in for MaterialDrawer's SecondaryDrawerItem: the old API the app calls is in no served
// version. A named item in the smaller, lighter text.
package com.mikepenz.materialdrawer.model;

public class SecondaryDrawerItem extends BaseDrawerItem {
    public SecondaryDrawerItem() {
        super(14, 0x8A000000);
    }
}
