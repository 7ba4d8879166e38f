package com.rendalin.redvelvet.util;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.rendalin.redvelvet.struct.GalleryMenu;

import java.util.ArrayList;

/**
 * Fills the drawer with one item per entry, titled with its Title. The item id is the entry's index,
 * which onNavigationItemSelected reads back from ResString.G_MENU.
 */
public class SetMenu {
    public SetMenu(Context mContext, NavigationView navigationView, ArrayList<GalleryMenu> list) {
        Menu menu = navigationView.getMenu();
        menu.clear();
        for (int i = 0; i < list.size(); i++) {
            menu.add(Menu.NONE, i, i, list.get(i).Title);
        }
    }
}
