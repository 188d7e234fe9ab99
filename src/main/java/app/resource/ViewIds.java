/*
 * Re-exports view identifiers from R.id as public static int fields, so code can reach them
 * through this class. Each field is set from the R.id member whose name is spelled exactly the
 * same, and there is one field per name.
 */
package app.resource;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, even though every member it declares is static.
 */
public final class ViewIds
{
    /**
     * Each line binds a field to the R.id member of the same name. If that member is removed or
     * renamed, the line fails to compile, so the field and the R.id name must change together.
     */
    public static final int accessories_button_ok = R.id.accessories_button_ok;
    public static final int accessories_close = R.id.accessories_close;
    public static final int accessories_gridView = R.id.accessories_gridView;
    public static final int accessories_switch_mirror = R.id.accessories_switch_mirror;
    public static final int accessories_title_layout = R.id.accessories_title_layout;

    public static final int accessories_title_textView = R.id.accessories_title_textView;
    /**
     * The digit in action0 is part of the identifier, just as in other digit-bearing names in this
     * class; it is not an index or an offset.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    /**
     * The activity_ and activity_add_ fields run from here down to activity_text_y. The blank
     * lines that split them into runs only group the source and have no effect on the values.
     */
    public static final int activity_add_picture_close = R.id.activity_add_picture_close;

    public static final int activity_add_text_close = R.id.activity_add_text_close;
    /**
     * The spelling layot is kept as it stands here and in add_picture_main_layot below. Each field
     * name has to match the R.id member it reads, letter for letter.
     */
    public static final int activity_add_text_main_layot = R.id.activity_add_text_main_layot;
    public static final int activity_add_text_scrollView = R.id.activity_add_text_scrollView;
    public static final int activity_add_text_title = R.id.activity_add_text_title;
    public static final int activity_checkbox_bold = R.id.activity_checkbox_bold;

    public static final int activity_checkbox_italic = R.id.activity_checkbox_italic;
    public static final int activity_checkbox_underline = R.id.activity_checkbox_underline;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int activity_editText_text = R.id.activity_editText_text;
    public static final int activity_radioButton_center = R.id.activity_radioButton_center;

    public static final int activity_radioButton_left = R.id.activity_radioButton_left;
    public static final int activity_radioButton_right = R.id.activity_radioButton_right;
    public static final int activity_radioGroup_text_style = R.id.activity_radioGroup_text_style;
    public static final int activity_switch_adaptive_size = R.id.activity_switch_adaptive_size;
    public static final int activity_switch_hollow = R.id.activity_switch_hollow;

    public static final int activity_switch_mirror = R.id.activity_switch_mirror;
    public static final int activity_switch_stroke = R.id.activity_switch_stroke;
    /**
     * activity_textView14 and activity_textView15 are two separate fields bound to two separate
     * R.id entries. The numbers are part of their names.
     */
    public static final int activity_textView14 = R.id.activity_textView14;
    public static final int activity_textView15 = R.id.activity_textView15;
    public static final int activity_text_bg_ColorPanelView = R.id.activity_text_bg_ColorPanelView;

    public static final int activity_text_color_ColorPanelView = R.id.activity_text_color_ColorPanelView;
    public static final int activity_text_height = R.id.activity_text_height;
    public static final int activity_text_info_button_ok = R.id.activity_text_info_button_ok;
    public static final int activity_text_info_layout = R.id.activity_text_info_layout;
    /**
     * activity_text_info_layout, layout0 and layout1 through layout5 make seven distinct fields,
     * each bound to its own R.id entry. Nothing in this class treats the suffixes as positions in
     * a sequence.
     */
    public static final int activity_text_info_layout0 = R.id.activity_text_info_layout0;

    public static final int activity_text_info_layout1 = R.id.activity_text_info_layout1;
    public static final int activity_text_info_layout2 = R.id.activity_text_info_layout2;
    public static final int activity_text_info_layout3 = R.id.activity_text_info_layout3;
    public static final int activity_text_info_layout4 = R.id.activity_text_info_layout4;
    public static final int activity_text_info_layout5 = R.id.activity_text_info_layout5;

    public static final int activity_text_radius = R.id.activity_text_radius;
    public static final int activity_text_scale = R.id.activity_text_scale;
    public static final int activity_text_size_Spinner = R.id.activity_text_size_Spinner;
    public static final int activity_text_stroke = R.id.activity_text_stroke;
    public static final int activity_text_stroke_ColorPanelView = R.id.activity_text_stroke_ColorPanelView;

    public static final int activity_text_width = R.id.activity_text_width;
    public static final int activity_text_x = R.id.activity_text_x;

    public static final int activity_text_y = R.id.activity_text_y;
    /**
     * Short words such as add, all, always and auto are ordinary field names. Each still holds the
     * int from the R.id member of the same name, even where the word reads like a setting.
     */
    public static final int add = R.id.add;
    public static final int add_picture_ImageView = R.id.add_picture_ImageView;

    public static final int add_picture_button = R.id.add_picture_button;
    /**
     * add_picture_layout1 through add_picture_layout5 are five independent constants. Code that
     * wants to walk them in order has to list them one by one, since this class offers no array or
     * lookup.
     */
    public static final int add_picture_layout1 = R.id.add_picture_layout1;
    public static final int add_picture_layout2 = R.id.add_picture_layout2;
    public static final int add_picture_layout3 = R.id.add_picture_layout3;

    public static final int add_picture_layout4 = R.id.add_picture_layout4;
    public static final int add_picture_layout5 = R.id.add_picture_layout5;
    public static final int add_picture_main_layot = R.id.add_picture_main_layot;
    public static final int add_picture_title = R.id.add_picture_title;
    public static final int afterDescendants = R.id.afterDescendants;

    public static final int alertTitle = R.id.alertTitle;
    public static final int all = R.id.all;
    public static final int always = R.id.always;
    public static final int alwaysScroll = R.id.alwaysScroll;
    public static final int anyRtl = R.id.anyRtl;

    public static final int async = R.id.async;
    public static final int auto = R.id.auto;
    public static final int beforeDescendants = R.id.beforeDescendants;
    public static final int below_section_mark = R.id.below_section_mark;
    public static final int bg_alpha_label = R.id.bg_alpha_label;

    public static final int bg_alpha_textView = R.id.bg_alpha_textView;
    public static final int blocking = R.id.blocking;
    public static final int blocksDescendants = R.id.blocksDescendants;
    public static final int bottom = R.id.bottom;
    public static final int bottom_sides = R.id.bottom_sides;

    public static final int bubbleSeekBar = R.id.bubbleSeekBar;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int category_listView = R.id.category_listView;
    public static final int category_recyclerView = R.id.category_recyclerView;

    public static final int center = R.id.center;
    public static final int checkbox = R.id.checkbox;
    public static final int chronometer = R.id.chronometer;
    public static final int circle = R.id.circle;
    public static final int circle_square = R.id.circle_square;

    public static final int clamp = R.id.clamp;
    public static final int color_edittext = R.id.color_edittext;
    public static final int color_layout = R.id.color_layout;
    /**
     * The double underscore in these colorpickerview names is part of each identifier. It must
     * stay as it is for the R.id reference to resolve, and colorpickerview_gridView below uses a
     * single underscore.
     */
    public static final int colorpickerview__color_panel_new = R.id.colorpickerview__color_panel_new;
    public static final int colorpickerview__color_panel_old = R.id.colorpickerview__color_panel_old;

    public static final int colorpickerview__color_picker_view = R.id.colorpickerview__color_picker_view;
    public static final int colorpickerview__gridview_item = R.id.colorpickerview__gridview_item;
    public static final int colorpickerview__preference_preview_color_panel = R.id.colorpickerview__preference_preview_color_panel;
    public static final int colorpickerview_gridView = R.id.colorpickerview_gridView;

    public static final int constraintLayout = R.id.constraintLayout;
    /**
     * constraintLayout and constraintLayout2 are unrelated fields, and the trailing digit is part
     * of the name. The same holds for linearLayout and linearLayout2 further down.
     */
    public static final int constraintLayout2 = R.id.constraintLayout2;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;

    public static final int coordinator = R.id.coordinator;
    public static final int create_option_ColorPanelView = R.id.create_option_ColorPanelView;
    public static final int create_option_Spinner = R.id.create_option_Spinner;
    public static final int create_option_button_ok = R.id.create_option_button_ok;
    public static final int create_option_close = R.id.create_option_close;

    /**
     * The name create_option_iamgeView matches its R.id member letter for letter. Renaming only
     * this field, or only the R.id member, breaks the reference on this line.
     */
    public static final int create_option_iamgeView = R.id.create_option_iamgeView;
    /**
     * create_option_radioButton1 to create_option_radioButton3 each map to their own R.id entry.
     * The group that holds them has its own field on the fourth line of this run.
     */
    public static final int create_option_radioButton1 = R.id.create_option_radioButton1;
    public static final int create_option_radioButton2 = R.id.create_option_radioButton2;
    public static final int create_option_radioButton3 = R.id.create_option_radioButton3;
    public static final int create_option_radioGroup = R.id.create_option_radioGroup;

    public static final int create_option_resolution_textView = R.id.create_option_resolution_textView;
    public static final int create_option_textView14 = R.id.create_option_textView14;
    public static final int create_option_textView15 = R.id.create_option_textView15;
    public static final int create_option_text_height = R.id.create_option_text_height;
    public static final int create_option_text_width = R.id.create_option_text_width;

    public static final int create_option_tip_modify = R.id.create_option_tip_modify;
    public static final int create_option_title_layout = R.id.create_option_title_layout;
    public static final int create_option_title_textView = R.id.create_option_title_textView;
    public static final int cropImageView = R.id.cropImageView;
    public static final int crop_bottom_layout = R.id.crop_bottom_layout;
    public static final int crop_button = R.id.crop_button;

    public static final int crop_png_Spinner = R.id.crop_png_Spinner;
    public static final int crop_rotate_button = R.id.crop_rotate_button;
    public static final int crop_spinner = R.id.crop_spinner;
    public static final int currentImageView = R.id.currentImageView;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;

    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int defaultPosition = R.id.defaultPosition;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    /**
     * A field called disabled, like gone, invisible and visible further down, holds an identifier
     * int and nothing more. It carries no state or flag.
     */
    public static final int disabled = R.id.disabled;
    public static final int diy_maker_close = R.id.diy_maker_close;
    public static final int diy_maker_divider = R.id.diy_maker_divider;

    public static final int diy_maker_loadingBar = R.id.diy_maker_loadingBar;
    public static final int diy_maker_main_layout = R.id.diy_maker_main_layout;
    public static final int diy_maker_nav_bar = R.id.diy_maker_nav_bar;
    public static final int diy_maker_nav_content = R.id.diy_maker_nav_content;
    public static final int diy_maker_nav_hsv = R.id.diy_maker_nav_hsv;

    public static final int diy_maker_nav_line = R.id.diy_maker_nav_line;
    public static final int diy_maker_nav_radioGroup = R.id.diy_maker_nav_radioGroup;
    public static final int diy_maker_title_layout = R.id.diy_maker_title_layout;
    public static final int diy_maker_title_textView = R.id.diy_maker_title_textView;
    public static final int diy_maker_viewPager = R.id.diy_maker_viewPager;

    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int end_viewstub = R.id.end_viewstub;
    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int filter_NiceSpinner = R.id.filter_NiceSpinner;
    public static final int filter_textView = R.id.filter_textView;

    public static final int firstStrong = R.id.firstStrong;
    public static final int fit_image = R.id.fit_image;
    public static final int fixed = R.id.fixed;
    public static final int forever = R.id.forever;
    public static final int free = R.id.free;

    public static final int fullscreen = R.id.fullscreen;
    public static final int ghost_view = R.id.ghost_view;
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    public static final int gone = R.id.gone;
    public static final int gravity = R.id.gravity;

    public static final int group_divider = R.id.group_divider;
    public static final int hardware = R.id.hardware;
    public static final int head_arrowImageView = R.id.head_arrowImageView;
    public static final int head_contentLayout = R.id.head_contentLayout;
    public static final int head_lastUpdatedTextView = R.id.head_lastUpdatedTextView;

    public static final int head_progressBar = R.id.head_progressBar;
    public static final int head_tipsTextView = R.id.head_tipsTextView;
    public static final int high = R.id.high;
    public static final int home = R.id.home;
    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;
    public static final int ifContentScrolls = R.id.ifContentScrolls;
    public static final int image = R.id.image;
    public static final int indicator_view = R.id.indicator_view;
    public static final int info = R.id.info;

    public static final int inherit = R.id.inherit;
    public static final int insideInset = R.id.insideInset;
    public static final int insideOverlay = R.id.insideOverlay;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;

    public static final int item_imageView = R.id.item_imageView;
    /**
     * Fields whose names start with tag_, item_touch_helper_ or save_ are ints read from R.id,
     * just like the view-named ones. This class gives them no special handling.
     */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int iv_actionBar_back = R.id.iv_actionBar_back;
    public static final int iv_item_check = R.id.iv_item_check;
    public static final int iv_item_gif = R.id.iv_item_gif;

    public static final int iv_item_image = R.id.iv_item_image;
    public static final int iv_item_imageCover = R.id.iv_item_imageCover;
    public static final int iv_item_video = R.id.iv_item_video;
    public static final int iv_main_play = R.id.iv_main_play;
    public static final int labeled = R.id.labeled;

    public static final int largeLabel = R.id.largeLabel;
    public static final int last_refresh_time = R.id.last_refresh_time;
    public static final int layout_actionBar = R.id.layout_actionBar;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;
    public static final int linearLayout = R.id.linearLayout;
    public static final int linearLayout2 = R.id.linearLayout2;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;

    public static final int listview_header_arrow = R.id.listview_header_arrow;
    public static final int listview_header_content = R.id.listview_header_content;
    public static final int listview_header_progressbar = R.id.listview_header_progressbar;
    public static final int listview_header_text = R.id.listview_header_text;
    public static final int ll_pre_select = R.id.ll_pre_select;

    public static final int load_more_view_progressBar = R.id.load_more_view_progressBar;
    public static final int load_more_view_text = R.id.load_more_view_text;
    public static final int loading_button = R.id.loading_button;
    public static final int loading_end_text = R.id.loading_end_text;
    /**
     * Java names are case-sensitive, so loading_progressBar here and loading_progressbar two lines
     * down are separate fields bound to separate R.id entries. Changing the case at a call site
     * picks the other constant.
     */
    public static final int loading_progressBar = R.id.loading_progressBar;

    public static final int loading_progressbar = R.id.loading_progressbar;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_view = R.id.loading_view;
    public static final int loading_viewstub = R.id.loading_viewstub;
    public static final int locale = R.id.locale;

    public static final int low = R.id.low;
    public static final int ltr = R.id.ltr;
    public static final int margin = R.id.margin;
    public static final int masked = R.id.masked;
    public static final int media_actions = R.id.media_actions;

    public static final int message = R.id.message;
    public static final int mini = R.id.mini;
    public static final int mirror = R.id.mirror;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    public static final int multipleChoice = R.id.multipleChoice;
    public static final int multipleChoiceModal = R.id.multipleChoiceModal;
    public static final int multiply = R.id.multiply;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int network_error_text = R.id.network_error_text;

    public static final int network_error_viewstub = R.id.network_error_viewstub;
    public static final int never = R.id.never;
    public static final int no = R.id.no;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;

    public static final int not_show = R.id.not_show;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int number = R.id.number;

    public static final int outline = R.id.outline;
    public static final int outsideInset = R.id.outsideInset;
    public static final int outsideOverlay = R.id.outsideOverlay;
    public static final int packed = R.id.packed;
    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int percent = R.id.percent;
    public static final int person_video_list_honey_count = R.id.person_video_list_honey_count;

    public static final int pin = R.id.pin;
    public static final int placeholder_textview = R.id.placeholder_textview;
    public static final int point = R.id.point;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;

    /**
     * The ptr_id_ names from here to ptr_id_textwrapper are copied from R.id one by one. Adding a
     * new R.id entry with this prefix does not add a field here unless a line is written for it.
     */
    public static final int ptr_id_arrow = R.id.ptr_id_arrow;
    public static final int ptr_id_header = R.id.ptr_id_header;
    public static final int ptr_id_header_container = R.id.ptr_id_header_container;
    public static final int ptr_id_last_updated = R.id.ptr_id_last_updated;
    public static final int ptr_id_spinner = R.id.ptr_id_spinner;

    public static final int ptr_id_text = R.id.ptr_id_text;
    public static final int ptr_id_textwrapper = R.id.ptr_id_textwrapper;
    public static final int radio = R.id.radio;
    public static final int radio_NiceSpinner = R.id.radio_NiceSpinner;
    /**
     * In ratio_16_9, ratio_3_4, ratio_4_3 and ratio_9_16 the digits are only part of the
     * identifiers. This class computes no ratio from them.
     */
    public static final int ratio_16_9 = R.id.ratio_16_9;

    public static final int ratio_3_4 = R.id.ratio_3_4;
    public static final int ratio_4_3 = R.id.ratio_4_3;
    public static final int ratio_9_16 = R.id.ratio_9_16;
    public static final int ratio_textView = R.id.ratio_textView;
    public static final int rectangle = R.id.rectangle;

    /**
     * The name recylerView_item_imageView is kept as it stands so that it matches its R.id member.
     */
    public static final int recylerView_item_imageView = R.id.recylerView_item_imageView;
    public static final int refresh_status_textview = R.id.refresh_status_textview;
    public static final int repeat = R.id.repeat;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;
    public static final int rl_main_bottom = R.id.rl_main_bottom;
    public static final int rotate_button = R.id.rotate_button;
    public static final int round = R.id.round;
    public static final int round_editText = R.id.round_editText;

    public static final int round_text = R.id.round_text;
    public static final int rtl = R.id.rtl;
    public static final int rv_main_imageFolders = R.id.rv_main_imageFolders;
    public static final int rv_main_images = R.id.rv_main_images;
    /**
     * save_image_matrix, save_non_transition_alpha and save_scale_type are plain int constants
     * here. Any meaning they have comes from the code that reads them.
     */
    public static final int save_image_matrix = R.id.save_image_matrix;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int selected_view = R.id.selected_view;

    public static final int shape_NiceSpinner = R.id.shape_NiceSpinner;
    public static final int shape_textView = R.id.shape_textView;
    public static final int shortcut = R.id.shortcut;
    public static final int show_always = R.id.show_always;
    public static final int show_on_touch = R.id.show_on_touch;

    public static final int sides = R.id.sides;
    public static final int singleChoice = R.id.singleChoice;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;

    public static final int software = R.id.software;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;

    public static final int square = R.id.square;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int srl_item = R.id.srl_item;

    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int stretch = R.id.stretch;
    public static final int stroke_color_textView = R.id.stroke_color_textView;
    public static final int stroke_editText = R.id.stroke_editText;

    public static final int stroke_textView = R.id.stroke_textView;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int surface_view = R.id.surface_view;
    public static final int swipe = R.id.swipe;

    public static final int swipe_content = R.id.swipe_content;
    public static final int swipe_left = R.id.swipe_left;
    public static final int swipe_right = R.id.swipe_right;
    public static final int tabMode = R.id.tabMode;
    public static final int tab_button_badge = R.id.tab_button_badge;

    public static final int tab_button_image = R.id.tab_button_image;
    public static final int tab_button_layout = R.id.tab_button_layout;
    public static final int tab_button_relativeLayout = R.id.tab_button_relativeLayout;
    public static final int tab_button_text = R.id.tab_button_text;
    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textEnd = R.id.textEnd;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textStart = R.id.textStart;
    /**
     * textView and textView3 are two separate fields. Each resolves to its own R.id member, and
     * the trailing digit only tells them apart.
     */
    public static final int textView = R.id.textView;
    public static final int textView3 = R.id.textView3;

    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int text_view_spinner = R.id.text_view_spinner;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int texture_view = R.id.texture_view;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;

    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int touch_outside = R.id.touch_outside;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int tv_actionBar_commit = R.id.tv_actionBar_commit;
    public static final int tv_actionBar_title = R.id.tv_actionBar_title;

    public static final int tv_image_time = R.id.tv_image_time;
    public static final int tv_item_folderName = R.id.tv_item_folderName;
    public static final int tv_item_imageSize = R.id.tv_item_imageSize;
    public static final int tv_item_videoDuration = R.id.tv_item_videoDuration;
    public static final int tv_main_imageFolders = R.id.tv_main_imageFolders;

    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    /**
     * Names such as up, start, end, left and right are kept exactly as R.id spells them, so a
     * lookup by either name reaches the same value.
     */
    public static final int up = R.id.up;
    public static final int viewEnd = R.id.viewEnd;
    public static final int viewStart = R.id.viewStart;

    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int viewpager_inner = R.id.viewpager_inner;
    public static final int visible = R.id.visible;
    public static final int vp_main_preImage = R.id.vp_main_preImage;
    public static final int wrap = R.id.wrap;

    public static final int wrap_content = R.id.wrap_content;
    /**
     * yes, like no above, is just the int from R.id.yes and carries no boolean meaning. It is the
     * last field, and the class body ends after it with no methods.
     */
    public static final int yes = R.id.yes;
}
