/*
 * Defines a flat table of public int constants with no methods and no mutable shared state. Most
 * fields get their value from a literal in the declaration, which makes each of them a
 * compile-time constant. The Java compiler copies the number of such a constant into any class
 * that reads it. A smaller set of fields is declared blank and assigned once in the static
 * initializer at the end, so code reads those values from this class at run time, after the class
 * is initialised. Read in declaration order, with each blank field placed where it is declared,
 * the values strictly increase, so no two fields share a number.
 */
package com.xiaopo.flying.photolayout;

/**
 * Every value is a static field read through the class name, and nothing here changes after class
 * initialisation, so any thread that has seen the class initialised sees the same numbers.
 */
public final class ViewIdResources {
    /**
     * A literal-initialised field is a constant variable. Code compiled against it stores the
     * number itself, so a changed value here reaches another class only once that class is
     * recompiled.
     */
    public static final int accessories_button_ok = 2131230733;
    public static final int accessories_close = 2131230734;
    public static final int accessories_gridView = 2131230735;
    public static final int accessories_switch_mirror = 2131230736;
    public static final int accessories_title_layout = 2131230737;
    public static final int accessories_title_textView = 2131230738;
    /**
     * Where no slot is skipped, adjacent values step up by exactly one. For example, action0 at
     * 2131230739 follows accessories_title_textView at 2131230738.
     */
    public static final int action0 = 2131230739;
    public static final int action_bar = 2131230740;
    public static final int action_bar_activity_content = 2131230741;
    public static final int action_bar_container = 2131230742;
    public static final int action_bar_root = 2131230743;
    public static final int action_bar_spinner = 2131230744;
    public static final int action_bar_subtitle = 2131230745;
    public static final int action_bar_title = 2131230746;
    public static final int action_container = 2131230747;
    public static final int action_context_bar = 2131230748;
    public static final int action_divider = 2131230749;
    /**
     * A blank final whose value, 2131230750, is set in the static initializer and fits between
     * action_divider at 2131230749 and action_image at 2131230751, keeping the sequence unbroken.
     */
    public static final int action_done;
    public static final int action_image = 2131230751;
    public static final int action_menu_divider = 2131230752;
    public static final int action_menu_presenter = 2131230753;
    public static final int action_mode_bar = 2131230754;
    public static final int action_mode_bar_stub = 2131230755;
    public static final int action_mode_close_button = 2131230756;
    public static final int action_text = 2131230757;
    public static final int actions = 2131230758;
    /**
     * A constant expression like this one can be used as a switch case label or as an annotation
     * argument. The blank fields assigned in the static block cannot, so code that compares
     * against them needs if tests instead.
     */
    public static final int activity_add_picture_close = 2131230759;
    public static final int activity_add_text_close = 2131230760;
    public static final int activity_add_text_main_layot = 2131230761;
    public static final int activity_add_text_scrollView = 2131230762;
    public static final int activity_add_text_title = 2131230763;
    public static final int activity_checkbox_bold = 2131230764;
    public static final int activity_checkbox_italic = 2131230765;
    public static final int activity_checkbox_underline = 2131230766;
    public static final int activity_chooser_view_content = 2131230767;
    public static final int activity_editText_text = 2131230768;
    public static final int activity_main = 2131230769;
    public static final int activity_playground = 2131230770;
    public static final int activity_radioButton_center = 2131230771;
    public static final int activity_radioButton_left = 2131230772;
    public static final int activity_radioButton_right = 2131230773;
    public static final int activity_radioGroup_text_style = 2131230774;
    public static final int activity_switch_adaptive_size = 2131230775;
    public static final int activity_switch_hollow = 2131230776;
    public static final int activity_switch_mirror = 2131230777;
    public static final int activity_switch_stroke = 2131230778;
    /**
     * The declaration order compares characters by code. The uppercase V in activity_textView14
     * and activity_textView15 (2131230779, 2131230780) sorts before the underscore in
     * activity_text_bg_ColorPanelView (2131230781), and the numbers follow that order.
     */
    public static final int activity_textView14 = 2131230779;
    public static final int activity_textView15 = 2131230780;
    public static final int activity_text_bg_ColorPanelView = 2131230781;
    public static final int activity_text_color_ColorPanelView = 2131230782;
    public static final int activity_text_height = 2131230783;
    public static final int activity_text_info_button_ok = 2131230784;
    public static final int activity_text_info_layout = 2131230785;
    public static final int activity_text_info_layout0 = 2131230786;
    public static final int activity_text_info_layout1 = 2131230787;
    public static final int activity_text_info_layout2 = 2131230788;
    public static final int activity_text_info_layout3 = 2131230789;
    public static final int activity_text_info_layout4 = 2131230790;
    public static final int activity_text_info_layout5 = 2131230791;
    public static final int activity_text_radius = 2131230792;
    public static final int activity_text_scale = 2131230793;
    public static final int activity_text_size_Spinner = 2131230794;
    public static final int activity_text_stroke = 2131230795;
    public static final int activity_text_stroke_ColorPanelView = 2131230796;
    public static final int activity_text_width = 2131230797;
    public static final int activity_text_x = 2131230798;
    public static final int activity_text_y = 2131230799;
    /**
     * Gaps appear where no field here holds a number. add is 2131230800 and the next field,
     * add_picture_ImageView, is 2131230803, so 2131230801 and 2131230802 belong to no field in
     * this class.
     */
    public static final int add = 2131230800;
    public static final int add_picture_ImageView = 2131230803;
    public static final int add_picture_button = 2131230804;
    public static final int add_picture_layout1 = 2131230805;
    public static final int add_picture_layout2 = 2131230806;
    public static final int add_picture_layout3 = 2131230807;
    public static final int add_picture_layout4 = 2131230808;
    public static final int add_picture_layout5 = 2131230809;
    public static final int add_picture_main_layot = 2131230810;
    public static final int add_picture_title = 2131230811;
    public static final int afterDescendants = 2131230813;
    /**
     * This field and the next are blank finals assigned 2131230817 and 2131230818 in the static
     * initializer. They fall between afterDescendants at 2131230813 and alertTitle at 2131230819,
     * so the combined order still increases.
     */
    public static final int album_container;
    public static final int album_list;
    public static final int alertTitle = 2131230819;
    public static final int all = 2131230820;
    public static final int always = 2131230821;
    public static final int alwaysScroll = 2131230822;
    public static final int anyRtl = 2131230824;
    public static final int async = 2131230825;
    public static final int auto = 2131230826;
    public static final int beforeDescendants = 2131230830;
    public static final int below_section_mark = 2131230832;
    public static final int bg_alpha_label = 2131230833;
    public static final int bg_alpha_textView = 2131230834;
    public static final int blocking = 2131230836;
    public static final int blocksDescendants = 2131230837;
    public static final int bottom = 2131230838;
    public static final int bottom_sides = 2131230839;
    /**
     * The thirteen btn_ fields are all blank finals and take values from 2131230841 to 2131230872
     * in the static initializer, between bottom_sides at 2131230839 and bubbleSeekBar at
     * 2131230875. Their numbers are not contiguous: btn_corner is 2131230844 and
     * btn_flip_horizontal is 2131230848.
     */
    public static final int btn_back;
    public static final int btn_border;
    public static final int btn_cancel;
    public static final int btn_corner;
    public static final int btn_flip_horizontal;
    public static final int btn_flip_vertical;
    public static final int btn_hide_line;
    public static final int btn_playground;
    public static final int btn_replace;
    public static final int btn_rotate;
    public static final int btn_save;
    public static final int btn_shape;
    public static final int btn_share;
    /**
     * Reading a blank field such as btn_share triggers initialisation of this class, because the
     * value lives only in this class at run time. Reading bubbleSeekBar does not, because the
     * compiler has already copied 2131230875 into the reading class.
     */
    public static final int bubbleSeekBar = 2131230875;
    public static final int buttonPanel = 2131230876;
    public static final int cancel_action = 2131230879;
    public static final int category_listView = 2131230880;
    public static final int category_recyclerView = 2131230881;
    public static final int center = 2131230882;
    public static final int checkbox = 2131230886;
    public static final int chronometer = 2131230888;
    public static final int circle = 2131230889;
    public static final int circle_square = 2131230890;
    public static final int clamp = 2131230891;
    public static final int color_edittext = 2131230896;
    public static final int color_layout = 2131230897;
    public static final int colorpickerview__color_panel_new = 2131230898;
    public static final int colorpickerview__color_panel_old = 2131230899;
    public static final int colorpickerview__color_picker_view = 2131230900;
    public static final int colorpickerview__gridview_item = 2131230901;
    public static final int colorpickerview__preference_preview_color_panel = 2131230902;
    public static final int colorpickerview_gridView = 2131230903;
    public static final int constraintLayout = 2131230904;
    public static final int constraintLayout2 = 2131230906;
    /**
     * A blank final assigned 2131230909, filling the gap between constraintLayout2 at 2131230906
     * and content at 2131230910.
     */
    public static final int container;
    public static final int content = 2131230910;
    public static final int contentPanel = 2131230911;
    public static final int content_process = 2131230912;
    public static final int coordinator = 2131230917;
    public static final int create_option_ColorPanelView = 2131230921;
    public static final int create_option_Spinner = 2131230922;
    public static final int create_option_button_ok = 2131230923;
    public static final int create_option_close = 2131230924;
    public static final int create_option_iamgeView = 2131230925;
    public static final int create_option_radioButton1 = 2131230926;
    public static final int create_option_radioButton2 = 2131230927;
    public static final int create_option_radioButton3 = 2131230928;
    public static final int create_option_radioGroup = 2131230929;
    public static final int create_option_resolution_textView = 2131230930;
    public static final int create_option_textView14 = 2131230931;
    public static final int create_option_textView15 = 2131230932;
    public static final int create_option_text_height = 2131230933;
    public static final int create_option_text_width = 2131230934;
    public static final int create_option_tip_modify = 2131230935;
    public static final int create_option_title_layout = 2131230936;
    public static final int create_option_title_textView = 2131230937;
    public static final int cropImageView = 2131230939;
    public static final int crop_bottom_layout = 2131230940;
    public static final int crop_button = 2131230941;
    public static final int crop_png_Spinner = 2131230942;
    public static final int crop_rotate_button = 2131230943;
    public static final int crop_spinner = 2131230944;
    public static final int currentImageView = 2131230945;
    public static final int custom = 2131230946;
    public static final int customPanel = 2131230947;
    public static final int decor_content_parent = 2131230949;
    public static final int defaultPosition = 2131230950;
    public static final int default_activity_button = 2131230951;
    /**
     * A blank final assigned 2131230952. It sits after default_activity_button at 2131230951 and
     * before design_bottom_sheet at 2131230954, so 2131230953 belongs to no field here.
     */
    public static final int degree_seek_bar;
    public static final int design_bottom_sheet = 2131230954;
    public static final int design_menu_item_action_area = 2131230955;
    public static final int design_menu_item_action_area_stub = 2131230956;
    public static final int design_menu_item_text = 2131230957;
    public static final int design_navigation_view = 2131230958;
    public static final int disabled = 2131230969;
    /**
     * The diy_maker_ fields run without a break from 2131230970 to 2131230981. A new field
     * inserted among them with a literal would need a number no other field holds, and no unused
     * number remains between these neighbours, so keeping the strict order would mean renumbering.
     */
    public static final int diy_maker_close = 2131230970;
    public static final int diy_maker_divider = 2131230971;
    public static final int diy_maker_loadingBar = 2131230972;
    public static final int diy_maker_main_layout = 2131230973;
    public static final int diy_maker_nav_bar = 2131230974;
    public static final int diy_maker_nav_content = 2131230975;
    public static final int diy_maker_nav_hsv = 2131230976;
    public static final int diy_maker_nav_line = 2131230977;
    public static final int diy_maker_nav_radioGroup = 2131230978;
    public static final int diy_maker_title_layout = 2131230979;
    public static final int diy_maker_title_textView = 2131230980;
    public static final int diy_maker_viewPager = 2131230981;
    /**
     * Larger jumps also occur. diy_maker_viewPager is 2131230981 and edit_query is 2131231014, a
     * step of 33, and no field in this class holds the numbers in between.
     */
    public static final int edit_query = 2131231014;
    public static final int end = 2131231032;
    public static final int end_padder = 2131231033;
    public static final int end_viewstub = 2131231034;
    public static final int expand_activities_button = 2131231038;
    public static final int expanded_menu = 2131231039;
    public static final int fill = 2131231053;
    public static final int filled = 2131231056;
    public static final int filter_NiceSpinner = 2131231057;
    public static final int filter_textView = 2131231058;
    public static final int firstStrong = 2131231059;
    public static final int fit_image = 2131231060;
    public static final int fixed = 2131231061;
    public static final int forever = 2131231090;
    public static final int free = 2131231091;
    public static final int fullscreen = 2131231092;
    public static final int ghost_view = 2131231099;
    public static final int glide_custom_view_target_tag = 2131231100;
    public static final int gone = 2131231101;
    public static final int gravity = 2131231102;
    public static final int group_divider = 2131231103;
    public static final int hardware = 2131231111;
    public static final int head_arrowImageView = 2131231112;
    public static final int head_contentLayout = 2131231113;
    public static final int head_lastUpdatedTextView = 2131231114;
    public static final int head_progressBar = 2131231115;
    public static final int head_tipsTextView = 2131231116;
    public static final int high = 2131231119;
    public static final int home = 2131231122;
    public static final int icon = 2131231142;
    public static final int icon_group = 2131231143;
    public static final int ifContentScrolls = 2131231146;
    public static final int image = 2131231148;
    public static final int imageView2 = 2131231151;
    public static final int indicator_view = 2131231156;
    public static final int info = 2131231157;
    public static final int inherit = 2131231158;
    public static final int insideInset = 2131231161;
    public static final int insideOverlay = 2131231162;
    public static final int invisible = 2131231163;
    public static final int italic = 2131231164;
    /**
     * A blank final assigned 2131231165 in the static block, right between italic at 2131231164
     * and item_imageView at 2131231166.
     */
    public static final int item_badge;
    public static final int item_imageView = 2131231166;
    public static final int item_touch_helper_previous_elevation = 2131231168;
    public static final int iv_actionBar_back = 2131231169;
    public static final int iv_item_check = 2131231170;
    public static final int iv_item_gif = 2131231171;
    public static final int iv_item_image = 2131231172;
    public static final int iv_item_imageCover = 2131231173;
    public static final int iv_item_video = 2131231174;
    public static final int iv_main_play = 2131231175;
    /**
     * A blank final assigned 2131231176, between iv_main_play at 2131231175 and labeled at
     * 2131231177. The one-step spacing on both sides leaves no unused number nearby.
     */
    public static final int iv_photo;
    public static final int labeled = 2131231177;
    public static final int largeLabel = 2131231178;
    public static final int last_refresh_time = 2131231179;
    public static final int layout_actionBar = 2131231180;
    public static final int left = 2131231181;
    public static final int line1 = 2131231183;
    public static final int line3 = 2131231184;
    public static final int linearLayout = 2131231185;
    public static final int linearLayout2 = 2131231186;
    public static final int listMode = 2131231187;
    public static final int list_item = 2131231188;
    public static final int listview_header_arrow = 2131231189;
    public static final int listview_header_content = 2131231190;
    public static final int listview_header_progressbar = 2131231191;
    public static final int listview_header_text = 2131231192;
    public static final int ll_pre_select = 2131231193;
    public static final int load_more_view_progressBar = 2131231194;
    public static final int load_more_view_text = 2131231195;
    public static final int loading_button = 2131231197;
    public static final int loading_end_text = 2131231198;
    public static final int loading_progressBar = 2131231199;
    public static final int loading_progressbar = 2131231200;
    public static final int loading_text = 2131231201;
    public static final int loading_view = 2131231202;
    public static final int loading_viewstub = 2131231203;
    public static final int locale = 2131231204;
    public static final int low = 2131231205;
    public static final int ltr = 2131231206;
    public static final int margin = 2131231220;
    public static final int masked = 2131231221;
    public static final int media_actions = 2131231222;
    public static final int message = 2131231224;
    public static final int mini = 2131231227;
    public static final int mirror = 2131231228;
    public static final int mtrl_child_content_container = 2131231230;
    public static final int mtrl_internal_children_alpha_tag = 2131231231;
    public static final int multipleChoice = 2131231232;
    public static final int multipleChoiceModal = 2131231233;
    public static final int multiply = 2131231234;
    public static final int navigation_header_container = 2131231235;
    public static final int network_error_text = 2131231236;
    public static final int network_error_viewstub = 2131231237;
    public static final int never = 2131231238;
    public static final int no = 2131231239;
    public static final int none = 2131231240;
    public static final int normal = 2131231241;
    public static final int not_show = 2131231242;
    public static final int notification_background = 2131231243;
    public static final int notification_main_column = 2131231244;
    public static final int notification_main_column_container = 2131231245;
    public static final int number = 2131231246;
    public static final int online_error_btn_retry = 2131231247;
    public static final int outline = 2131231249;
    public static final int outsideInset = 2131231250;
    public static final int outsideOverlay = 2131231251;
    public static final int packed = 2131231253;
    public static final int parallax = 2131231255;
    public static final int parent = 2131231256;
    public static final int parentPanel = 2131231257;
    public static final int parent_matrix = 2131231258;
    public static final int percent = 2131231261;
    public static final int person_video_list_honey_count = 2131231262;
    public static final int photo_container = 2131231263;
    /**
     * A blank final assigned 2131231264, directly after photo_container at 2131231263 and before
     * pin at 2131231267.
     */
    public static final int photo_list;
    public static final int pin = 2131231267;
    public static final int placeholder_textview = 2131231270;
    public static final int point = 2131231271;
    public static final int progress_circular = 2131231278;
    public static final int progress_horizontal = 2131231279;
    public static final int ptr_id_arrow = 2131231296;
    public static final int ptr_id_header = 2131231297;
    public static final int ptr_id_header_container = 2131231298;
    public static final int ptr_id_last_updated = 2131231299;
    public static final int ptr_id_spinner = 2131231300;
    public static final int ptr_id_text = 2131231301;
    public static final int ptr_id_textwrapper = 2131231302;
    /**
     * puzlle_control, as written, is a literal constant at 2131231303. It sorts before the five
     * puzzle fields because l precedes z. Those five are blank finals assigned the consecutive
     * values 2131231304 to 2131231308, ending just before radio at 2131231310.
     */
    public static final int puzlle_control = 2131231303;
    public static final int puzzle;
    public static final int puzzle_list;
    public static final int puzzle_tips;
    public static final int puzzle_title;
    public static final int puzzle_view;
    public static final int radio = 2131231310;
    public static final int radio_NiceSpinner = 2131231311;
    public static final int ratio_16_9 = 2131231312;
    public static final int ratio_3_4 = 2131231313;
    public static final int ratio_4_3 = 2131231314;
    public static final int ratio_9_16 = 2131231315;
    public static final int ratio_textView = 2131231316;
    public static final int rectangle = 2131231318;
    public static final int recylerView_item_imageView = 2131231320;
    public static final int refresh_status_textview = 2131231321;
    public static final int repeat = 2131231324;
    public static final int right = 2131231325;
    public static final int right_icon = 2131231326;
    public static final int right_side = 2131231328;
    public static final int rl_main_bottom = 2131231330;
    public static final int rotate_button = 2131231331;
    public static final int round = 2131231332;
    public static final int round_editText = 2131231333;
    public static final int round_text = 2131231334;
    public static final int rtl = 2131231335;
    public static final int rv_main_imageFolders = 2131231336;
    public static final int rv_main_images = 2131231337;
    public static final int save_image_matrix = 2131231339;
    public static final int save_non_transition_alpha = 2131231340;
    public static final int save_scale_type = 2131231342;
    public static final int screen = 2131231343;
    public static final int scrollIndicatorDown = 2131231345;
    public static final int scrollIndicatorUp = 2131231346;
    public static final int scrollView = 2131231347;
    public static final int scrollable = 2131231348;
    public static final int search_badge = 2131231350;
    public static final int search_bar = 2131231351;
    public static final int search_button = 2131231353;
    public static final int search_close_btn = 2131231354;
    public static final int search_edit_frame = 2131231357;
    public static final int search_go_btn = 2131231358;
    public static final int search_mag_icon = 2131231359;
    public static final int search_plate = 2131231360;
    public static final int search_src_text = 2131231372;
    public static final int search_voice_btn = 2131231374;
    public static final int select_dialog_listview = 2131231376;
    public static final int selected = 2131231379;
    public static final int selected_view = 2131231380;
    /**
     * A blank final assigned 2131231381, between selected_view at 2131231380 and shape_NiceSpinner
     * at 2131231382.
     */
    public static final int shadow;
    public static final int shape_NiceSpinner = 2131231382;
    public static final int shape_textView = 2131231384;
    public static final int shortcut = 2131231389;
    public static final int show_always = 2131231394;
    public static final int show_on_touch = 2131231401;
    public static final int sides = 2131231404;
    public static final int singleChoice = 2131231405;
    public static final int smallLabel = 2131231408;
    public static final int snackbar_action = 2131231409;
    public static final int snackbar_text = 2131231410;
    public static final int software = 2131231413;
    public static final int spacer = 2131231414;
    public static final int split_action_bar = 2131231415;
    public static final int spread = 2131231416;
    public static final int spread_inside = 2131231417;
    public static final int square = 2131231418;
    public static final int src_atop = 2131231419;
    public static final int src_in = 2131231420;
    public static final int src_over = 2131231421;
    public static final int srl_item = 2131231422;
    public static final int start = 2131231424;
    public static final int status_bar_latest_event_content = 2131231425;
    public static final int stretch = 2131231433;
    public static final int stroke_color_textView = 2131231436;
    public static final int stroke_editText = 2131231437;
    public static final int stroke_textView = 2131231438;
    public static final int submenuarrow = 2131231439;
    public static final int submit_area = 2131231440;
    public static final int surface_view = 2131231441;
    public static final int swipe = 2131231443;
    public static final int swipe_content = 2131231444;
    public static final int swipe_left = 2131231445;
    public static final int swipe_right = 2131231446;
    public static final int tabMode = 2131231451;
    public static final int tab_button_badge = 2131231453;
    public static final int tab_button_image = 2131231454;
    public static final int tab_button_layout = 2131231455;
    public static final int tab_button_relativeLayout = 2131231456;
    public static final int tab_button_text = 2131231457;
    public static final int tag_transition_group = 2131231472;
    public static final int tag_unhandled_key_event_manager = 2131231473;
    public static final int tag_unhandled_key_listeners = 2131231474;
    public static final int text = 2131231475;
    public static final int text2 = 2131231476;
    public static final int textEnd = 2131231477;
    public static final int textSpacerNoButtons = 2131231478;
    public static final int textSpacerNoTitle = 2131231479;
    public static final int textStart = 2131231480;
    /**
     * textView is 2131231481 and textView3 is 2131231493, a step of 12. No field in this class
     * holds the numbers between them.
     */
    public static final int textView = 2131231481;
    public static final int textView3 = 2131231493;
    public static final int text_input_password_toggle = 2131231500;
    public static final int text_view_spinner = 2131231502;
    public static final int textinput_counter = 2131231503;
    public static final int textinput_error = 2131231504;
    public static final int textinput_helper_text = 2131231505;
    public static final int texture_view = 2131231506;
    public static final int time = 2131231507;
    public static final int title = 2131231508;
    public static final int titleDividerNoCustom = 2131231509;
    public static final int title_template = 2131231511;
    /**
     * A blank final assigned 2131231512, between title_template at 2131231511 and top at
     * 2131231513.
     */
    public static final int toolbar;
    public static final int top = 2131231513;
    public static final int topPanel = 2131231514;
    public static final int touch_outside = 2131231522;
    public static final int transition_current_scene = 2131231523;
    public static final int transition_layout_save = 2131231524;
    public static final int transition_position = 2131231525;
    public static final int transition_scene_layoutid_cache = 2131231526;
    public static final int transition_transform = 2131231527;
    public static final int tv_actionBar_commit = 2131231528;
    public static final int tv_actionBar_title = 2131231529;
    public static final int tv_image_time = 2131231530;
    public static final int tv_item_folderName = 2131231531;
    public static final int tv_item_imageSize = 2131231532;
    public static final int tv_item_videoDuration = 2131231533;
    public static final int tv_main_imageFolders = 2131231534;
    /**
     * A blank final assigned 2131231535, between tv_main_imageFolders at 2131231534 and uniform at
     * 2131231536. It is the highest of the statically assigned values.
     */
    public static final int tv_title;
    public static final int uniform = 2131231536;
    public static final int unlabeled = 2131231537;
    public static final int up = 2131231538;
    public static final int viewEnd = 2131231547;
    public static final int viewStart = 2131231548;
    public static final int view_offset_helper = 2131231549;
    public static final int viewpager_inner = 2131231550;
    public static final int visible = 2131231553;
    public static final int vp_main_preImage = 2131231554;
    public static final int wrap = 2131231560;
    public static final int wrap_content = 2131231561;
    /**
     * From wx_amount at 2131231562 through yes at 2131231608, every step is exactly one, so the 47
     * fields in that run hold 47 consecutive numbers.
     */
    public static final int wx_amount = 2131231562;
    public static final int wx_convert_button = 2131231563;
    public static final int wx_convert_close = 2131231564;
    public static final int wx_convert_editText = 2131231565;
    public static final int wx_goodsName = 2131231566;
    public static final int wx_goods_info = 2131231567;
    public static final int wx_main_layout = 2131231568;
    public static final int wx_not_record = 2131231569;
    public static final int wx_oauth_appName = 2131231570;
    public static final int wx_oauth_close = 2131231571;
    public static final int wx_oauth_description = 2131231572;
    public static final int wx_oauth_horizontal = 2131231573;
    public static final int wx_oauth_icon = 2131231574;
    public static final int wx_oauth_qq_button = 2131231575;
    public static final int wx_oauth_title = 2131231576;
    public static final int wx_oauth_weixin_button = 2131231577;
    public static final int wx_pay_button = 2131231578;
    public static final int wx_pay_checkBox = 2131231579;
    public static final int wx_pay_convert_text = 2131231580;
    public static final int wx_pay_coupon = 2131231581;
    public static final int wx_pay_help = 2131231582;
    public static final int wx_pay_icon = 2131231583;
    public static final int wx_pay_item = 2131231584;
    public static final int wx_pay_listview = 2131231585;
    public static final int wx_pay_service = 2131231586;
    public static final int wx_pay_text = 2131231587;
    public static final int wx_pay_total = 2131231588;
    public static final int wx_pay_type = 2131231589;
    public static final int wx_recommend_text = 2131231590;
    public static final int wx_record_item_copy_button = 2131231591;
    public static final int wx_record_item_description = 2131231592;
    public static final int wx_record_item_icon = 2131231593;
    public static final int wx_record_item_title = 2131231594;
    public static final int wx_record_listView = 2131231595;
    public static final int wx_scrollView = 2131231596;
    public static final int wx_service = 2131231597;
    public static final int wx_share_view_main_root = 2131231598;
    public static final int wx_share_view_menu_item_image_view = 2131231599;
    public static final int wx_share_view_menu_item_text_view = 2131231600;
    public static final int wx_share_view_root_content = 2131231601;
    public static final int wx_share_view_root_content_cancel = 2131231602;
    public static final int wx_share_view_root_content_divider = 2131231603;
    public static final int wx_share_view_root_content_gridView = 2131231604;
    public static final int wx_share_view_root_content_title = 2131231605;
    public static final int wx_webView = 2131231606;
    public static final int wx_webView_progressBar = 2131231607;
    /**
     * All values lie between 2131230733 and 2131231608, inside the int range. The largest int is
     * 2147483647, which leaves 16252039 above this value before an int literal would fail to
     * compile.
     */
    public static final int yes = 2131231608;

    static {
        // Runs once, when the class is initialised, and executes top to bottom. Until it finishes,
        // a read of one of these fields, for example during circular class initialisation, sees 0.
        action_done = 2131230750;
        // Each assignment here must match a blank field declared above. Removing one leaves that
        // final unassigned, and assigning the same name twice is also rejected; both are compile
        // errors.
        album_container = 2131230817;
        album_list = 2131230818;
        // Values assigned here keep the same strictly increasing order as the declarations,
        // running from action_done at 2131230750 to tv_title at 2131231535.
        btn_back = 2131230841;
        btn_border = 2131230842;
        btn_cancel = 2131230843;
        btn_corner = 2131230844;
        // btn_flip_horizontal jumps from btn_corner at 2131230844 to 2131230848. btn_playground
        // later jumps from btn_hide_line at 2131230851 to 2131230865. No field in this class holds
        // the skipped numbers.
        btn_flip_horizontal = 2131230848;
        btn_flip_vertical = 2131230849;
        btn_hide_line = 2131230851;
        btn_playground = 2131230865;
        btn_replace = 2131230866;
        btn_rotate = 2131230867;
        btn_save = 2131230868;
        btn_shape = 2131230871;
        btn_share = 2131230872;
        // container gets 2131230909 here and degree_seek_bar gets 2131230952 next, matching their
        // positions in the declaration list.
        container = 2131230909;
        degree_seek_bar = 2131230952;
        // item_badge at 2131231165 and iv_photo at 2131231176 are each one below the next declared
        // literal field, italic being followed by item_imageView and iv_main_play by labeled.
        item_badge = 2131231165;
        iv_photo = 2131231176;
        photo_list = 2131231264;
        // Five consecutive values for the puzzle fields, 2131231304 to 2131231308, assigned in the
        // same order as declared.
        puzzle = 2131231304;
        puzzle_list = 2131231305;
        puzzle_tips = 2131231306;
        puzzle_title = 2131231307;
        puzzle_view = 2131231308;
        shadow = 2131231381;
        // toolbar is assigned 2131231512, one below top at 2131231513.
        toolbar = 2131231512;
        // The last assignment. Once it completes, class initialisation ends and every blank field
        // holds its final value.
        tv_title = 2131231535;
    }
}
