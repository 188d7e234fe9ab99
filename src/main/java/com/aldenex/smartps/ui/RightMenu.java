/*
 * Wraps a right-side sliding menu attached to the activity window. initMenu must run before
 * hideMenu or isMenuOpen, because both use the menu it creates.
 */
package com.aldenex.smartps.ui;

import android.app.Activity;

import com.slidingmenu.lib.SlidingMenu;
import com.xiaohouzi.smartps.R;

public class RightMenu
{
    private SlidingMenu menu;
    private Activity activity;

    public RightMenu(Activity activity)
    {
        this.activity=activity;
    }

    public void hideMenu()
    {
        menu.showContent();
    }

    public void initMenu()
    {
        menu = new SlidingMenu(activity, SlidingMenu.SLIDING_WINDOW);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // Keeps 200 pixels of the content visible while the menu is open.
        menu.setBehindOffset(200);
        menu.setMenu(R.layout.ps_edit_right_layout);
    }

    public boolean isMenuOpen()
    {
        return menu.isMenuShowing();
    }
}
