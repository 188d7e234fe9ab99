/*
 * Holds int constants that name string resources, one public static final field per string, so
 * code can pass a field instead of a literal id. The class is final and has no methods; it only
 * holds data. Fields appear in alphabetical order and their values rise in that same order, but
 * the values are not consecutive, since several are skipped. Because each field is a compile-time
 * constant, Java copies its value into every class that reads it, so changing a value here needs
 * those classes rebuilt as well.
 */
package app.resource;

/**
 * @FileName: app.resource.StringRes.java
 * @Description: 自动生成的字符串资源文件，无需手动修改.
 */
public final class StringRes {
    
    /**
     * The abc_ entries run through abc_toolbar_collapse_description with consecutive values from
     * 0x7f0e0000 to 0x7f0e0026, one step per field.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    
    public static final int abc_action_mode_done = 0x7f0e0003;
    
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    
    public static final int abc_capital_off = 0x7f0e0006;
    
    public static final int abc_capital_on = 0x7f0e0007;
    
    /**
     * Twelve font-family entries take 0x7f0e0008 through 0x7f0e0013; each is still a string id,
     * not a font.
     */
    public static final int abc_font_family_body_1_material = 0x7f0e0008;
    
    public static final int abc_font_family_body_2_material = 0x7f0e0009;
    
    public static final int abc_font_family_button_material = 0x7f0e000a;
    
    public static final int abc_font_family_caption_material = 0x7f0e000b;
    
    public static final int abc_font_family_display_1_material = 0x7f0e000c;
    
    public static final int abc_font_family_display_2_material = 0x7f0e000d;
    
    public static final int abc_font_family_display_3_material = 0x7f0e000e;
    
    public static final int abc_font_family_display_4_material = 0x7f0e000f;
    
    public static final int abc_font_family_headline_material = 0x7f0e0010;
    
    public static final int abc_font_family_menu_material = 0x7f0e0011;
    
    public static final int abc_font_family_subhead_material = 0x7f0e0012;
    
    public static final int abc_font_family_title_material = 0x7f0e0013;
    
    /**
     * The menu shortcut labels and abc_prepend_shortcut_label take ten consecutive values,
     * 0x7f0e0014 through 0x7f0e001d.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0014;
    
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0015;
    
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0016;
    
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0017;
    
    public static final int abc_menu_function_shortcut_label = 0x7f0e0018;
    
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0019;
    
    public static final int abc_menu_shift_shortcut_label = 0x7f0e001a;
    
    public static final int abc_menu_space_shortcut_label = 0x7f0e001b;
    
    public static final int abc_menu_sym_shortcut_label = 0x7f0e001c;
    
    public static final int abc_prepend_shortcut_label = 0x7f0e001d;
    
    public static final int abc_search_hint = 0x7f0e001e;
    
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    
    public static final int abc_searchview_description_query = 0x7f0e0020;
    
    public static final int abc_searchview_description_search = 0x7f0e0021;
    
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;
    
    /**
     * Values jump from 0x7f0e0026 to 0x7f0e0029 here, and 0x7f0e002a is skipped before all_video,
     * so code must not assume consecutive ids or compute one id from another.
     */
    public static final int all_media = 0x7f0e0029;
    
    public static final int all_video = 0x7f0e002b;
    
    public static final int app_name = 0x7f0e002c;
    
    public static final int appbar_scrolling_view_behavior = 0x7f0e002d;
    
    public static final int bottom_sheet_behavior = 0x7f0e002e;
    
    /**
     * 0x7f0e002f has no field, so this entry follows 0x7f0e002e with a gap.
     */
    public static final int character_counter_content_description = 0x7f0e0030;
    
    public static final int character_counter_pattern = 0x7f0e0031;
    
    public static final int common_color = 0x7f0e0032;
    
    public static final int confirm = 0x7f0e0033;
    
    public static final int confirm_msg = 0x7f0e0034;
    
    /**
     * The largest jump in the class: no field holds any value from 0x7f0e0035 through 0x7f0e0040.
     */
    public static final int fab_transformation_scrim_behavior = 0x7f0e0041;
    
    public static final int fab_transformation_sheet_behavior = 0x7f0e0042;
    
    public static final int hello_blank_fragment = 0x7f0e0043;
    
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e0044;
    
    public static final int image_num = 0x7f0e0045;
    
    public static final int image_picker = 0x7f0e0046;
    
    public static final int image_select = 0x7f0e0047;
    
    /**
     * The three list_footer_ entries and the three listview_header_ entries below are adjacent,
     * 0x7f0e0048 through 0x7f0e004d.
     */
    public static final int list_footer_end = 0x7f0e0048;
    
    public static final int list_footer_loading = 0x7f0e0049;
    
    public static final int list_footer_network_error = 0x7f0e004a;
    
    public static final int listview_header_hint_normal = 0x7f0e004b;
    
    public static final int listview_header_hint_release = 0x7f0e004c;
    
    public static final int listview_header_last_time = 0x7f0e004d;
    
    public static final int listview_loading = 0x7f0e004e;
    
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e004f;
    
    public static final int nomore_loading = 0x7f0e0050;
    
    /**
     * 0x7f0e0051 has no field.
     */
    public static final int password_toggle_content_description = 0x7f0e0052;
    
    public static final int path_password_eye = 0x7f0e0053;
    
    public static final int path_password_eye_mask_strike_through = 0x7f0e0054;
    
    public static final int path_password_eye_mask_visible = 0x7f0e0055;
    
    public static final int path_password_strike_through = 0x7f0e0056;
    
    public static final int permission_tip = 0x7f0e0057;
    
    /**
     * Another gap: no field holds a value from 0x7f0e0058 through 0x7f0e0066.
     */
    public static final int ptr_last_updated = 0x7f0e0067;
    
    public static final int ptr_loading = 0x7f0e0068;
    
    public static final int ptr_pull_to_refresh = 0x7f0e0069;
    
    public static final int ptr_release_to_refresh = 0x7f0e006a;
    
    public static final int refresh_done = 0x7f0e006b;
    
    public static final int refreshing = 0x7f0e006c;
    
    public static final int scanner_image = 0x7f0e006d;
    
    public static final int scanner_image_no_found = 0x7f0e006e;
    
    public static final int search_menu_title = 0x7f0e006f;
    
    public static final int select_image_max = 0x7f0e0070;
    
    public static final int single_type_choose = 0x7f0e0071;
    
    /**
     * 0x7f0e0072 has no field.
     */
    public static final int status_bar_notification_info_overflow = 0x7f0e0073;
    
    public static final int take_photo = 0x7f0e0074;
    
    /**
     * The seven text_ time entries are ordered by name, not by length of time, so their values say
     * nothing about the unit each one names.
     */
    public static final int text_day_ago = 0x7f0e0075;
    
    public static final int text_hour_ago = 0x7f0e0076;
    
    public static final int text_just = 0x7f0e0077;
    
    public static final int text_minute_ago = 0x7f0e0078;
    
    public static final int text_month_ago = 0x7f0e0079;
    
    public static final int text_seconds_ago = 0x7f0e007a;
    
    /**
     * Highest value in the class.
     */
    public static final int text_year_ago = 0x7f0e007b;
    
}
