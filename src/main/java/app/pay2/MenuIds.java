/*
 * Exposes the single R.menu id that the pay screens use.
 */
package app.pay2;

import com.xiaohouzi.smartps.R;

/**
 * The R.menu entries of the pay screens; each field reads R.
 */
public final class MenuIds
{
    public static final int wx_menu = R.menu.wx_menu;
}
