/*
 * Copies two color resource ids from the generated R class into constants.
 */
package app.resource;

/**
 * A mirror of the R.color entries used as backgrounds; each field reads R.
 */
public final class ColorIds
{
    public static final int orange = R.color.orange;
    public static final int transparent = R.color.transparent;
}
