/*
 * Holds the badge background drawable id, read from R.
 */
package app.resource;

/**
 * A mirror of the R.drawable entries the controllers set; each field reads R.
 */
public final class Drawables
{
    public static final int badge_bg = R.drawable.badge_bg;
}
