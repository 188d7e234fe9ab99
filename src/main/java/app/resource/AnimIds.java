/*
 * Exposes the two activity transition animation ids as constants read from the generated R class
 * when this class loads.
 */
package app.resource;

/**
 * A mirror of the R.anim entries used for activity transitions; each field reads R.
 */
public final class AnimIds
{
    public static final int activity_push_bottom = R.anim.activity_push_bottom;
    public static final int activity_push_transparent = R.anim.activity_push_transparent;
}
