/*
 * Holds drawable identifiers as public static int constants that other code can refer to by name.
 * Twelve of them are fixed literals and two copy their values from R.drawable.
 */
package app.resource;

public final class DrawableIds
{
    /**
     * The literals go up in steps of one, from 2131558405 to 2131558416. Because they are constant
     * variables, Java inlines them into any class that reads them, so changing one means
     * recompiling those readers too.
     */
    public static final int icon_actionbar_back = 2131558405;
    public static final int icon_album_index = 2131558406;
    public static final int icon_gif = 2131558407;
    public static final int icon_image_camera = 2131558408;
    public static final int icon_image_check = 2131558409;

    public static final int icon_image_checked = 2131558410;
    public static final int icon_image_default = 2131558411;
    public static final int icon_image_error = 2131558412;
    public static final int icon_image_folder = 2131558413;
    public static final int icon_image_folder_checked = 2131558414;

    public static final int icon_video = 2131558415;
    public static final int icon_video_play = 2131558416;

    /**
     * These two take their values from R.drawable rather than from literals. They follow whatever
     * the matching R.drawable member holds, and each keeps that member's name letter for letter.
     */
    public static final int replace_add_picture = R.drawable.replace_add_picture;
    public static final int selecte_item_bg = R.drawable.selecte_item_bg;
}
