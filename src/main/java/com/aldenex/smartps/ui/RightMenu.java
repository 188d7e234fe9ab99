package com.aldenex.smartps.ui;

import android.app.Activity;

import com.slidingmenu.lib.SlidingMenu;
import com.xiaohouzi.smartps.R;

public class RightMenu
{
    private SlidingMenu menu;
    private Activity activity;

    /**
     * menu is set only by initMenu, so initMenu must run before hideMenu or isMenuOpen.
     */
    public RightMenu(Activity activity)
    {
        this.activity=activity;
    }

    public void hideMenu()
    {
        menu.c();
    }

    public void initMenu()
    {
        menu = com.slidingmenu.lib.a_2.a(activity).a(R.layout.ps_edit_right_layout, 1,0, 200,0);
    }

    public boolean isMenuOpen()
    {
        return menu.a();
    }
}
