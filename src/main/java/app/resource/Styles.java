/*
 * Holds the downward and upward pop-up window animation style ids, read from the generated R
 * class.
 */
package app.resource;

/**
 * A mirror of the R.style entries of the pop-up window animations; each field reads R.
 */
public final class Styles
{
    public static final int popwin_anim_style_down = R.style.popwin_anim_style_down;
    public static final int popwin_anim_style_up = R.style.popwin_anim_style_up;
}
