/*
 * Collects layout resource ids from the generated R class in one place. Each constant is read from
 * R when this class loads, so it always equals the generated id and follows it when resources are
 * rebuilt. The field names match the layout file names, so renaming a layout file breaks the build
 * here until the matching field is renamed too.
 */
package app.resource;

/**
 * A mirror of the R.layout entries that the controllers and the option screens inflate; each field reads R.
 */
public final class LayoutIds
{
    public static final int activity_accessories = R.layout.activity_accessories;
    public static final int activity_add_picture = R.layout.activity_add_picture;
    public static final int activity_add_text = R.layout.activity_add_text;
    public static final int activity_create_option = R.layout.activity_create_option;
    public static final int activity_crop_image = R.layout.activity_crop_image;
    public static final int activity_diy_maker = R.layout.activity_diy_maker;
    public static final int activity_playground = R.layout.activity_playground;
    public static final int fragment_material = R.layout.fragment_material;
    public static final int item_image_layout = R.layout.item_image_layout;
    public static final int load_more_view = R.layout.load_more_view;
    public static final int loading_bar_layout = R.layout.loading_bar_layout;
    public static final int material_image_item = R.layout.material_image_item;
    public static final int nav_title_item = R.layout.nav_title_item;
    public static final int not_more_view = R.layout.not_more_view;
    public static final int tab_button_layout = R.layout.tab_button_layout;
}
