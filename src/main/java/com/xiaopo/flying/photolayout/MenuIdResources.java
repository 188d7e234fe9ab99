/*
 * Holds two int constants; menu_pick gets its value in the static block.
 */
package com.xiaopo.flying.photolayout;

public final class MenuIdResources {
    public static final int menu_pick;
    public static final int wx_menu = 2131492869;

    static {
        menu_pick = 2131492865;
    }
}
