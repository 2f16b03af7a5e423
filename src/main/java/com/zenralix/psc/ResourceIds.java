/*
 * Maps readable names to fixed integer identifiers, split into three groups (ViewIds, LayoutIds,
 * IntegerIds) that each use their own upper 16 bits: 0x7f08 for views, 0x7f0a for layouts and
 * 0x7f0b for integers. Nothing here runs: the nested classes hold only static constants, with no
 * state and no methods. Callers read a value through its group, as in
 * ResourceIds.ViewIds.vm_start, so equal names in different groups stay apart. Because every
 * constant is a static final int set from a literal, Java copies its value into each class that
 * uses it at compile time.
 */
package com.zenralix.psc;

/**
 * Holds no fields or methods of its own and serves only as the outer name for the three groups. A
 * changed value reaches other classes only after they are recompiled, since constant ints are
 * inlined rather than read at run time. For the same reason any of these ids can be used as a case
 * label in a switch statement.
 */
public final class ResourceIds  {

  /**
   * Every value in this group has the upper 16 bits 0x7f08, so a view id here can never equal a
   * layout id (0x7f0a) or an integer id (0x7f0b) from the groups below. Within the group the
   * values run from 0x7f080000 (ALT) up to 0x7f0801c3 (wrap_content), but not contiguously. Code
   * must therefore never compute one id by adding an offset to another and should always refer to
   * each id by its name.
   */
  public static final class ViewIds {

    /**
     * The six names in capitals hold the first six values of the group, 0x7f080000 through
     * 0x7f080005, one apart in declaration order; for example SHIFT is 0x7f080004 and SYM follows
     * as 0x7f080005.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int FUNCTION = 0x7f080002;
    public static final int META = 0x7f080003;
    public static final int SHIFT = 0x7f080004;
    public static final int SYM = 0x7f080005;
    /**
     * The fourteen underscore-prefixed names continue the run from 0x7f080006 to 0x7f080013. Each
     * one has a plainly named counterpart declared later in this group with a different value, for
     * example _cpu is 0x7f080007 while cpu is 0x7f080075, so the two spellings must not be swapped
     * when looking up a view.
     */
    public static final int _address = 0x7f080006;
    public static final int _cpu = 0x7f080007;
    public static final int _cpuModel = 0x7f080008;
    public static final int _dataPath = 0x7f080009;
    public static final int _gpuModel = 0x7f08000a;
    public static final int _hostName = 0x7f08000b;
    public static final int _instanceName = 0x7f08000c;
    public static final int _maxInstances = 0x7f08000d;
    public static final int _maxViewers = 0x7f08000e;
    public static final int _mem = 0x7f08000f;
    public static final int _name = 0x7f080010;
    public static final int _rootPath = 0x7f080011;
    public static final int _totalMem = 0x7f080012;
    public static final int _videoCodecs = 0x7f080013;
    /**
     * The values resume here at 0x7f080018 and not at 0x7f080014. The ids 0x7f080014 and
     * 0x7f080015 are declared further down, under aac_hev2 and aac_lc, which is why declaration
     * order is not numeric order.
     */
    public static final int action0 = 0x7f080018;
    public static final int action_bar = 0x7f080019;
    public static final int action_bar_activity_content = 0x7f08001a;
    public static final int action_bar_container = 0x7f08001b;
    public static final int action_bar_root = 0x7f08001c;
    public static final int action_bar_spinner = 0x7f08001d;
    public static final int action_bar_subtitle = 0x7f08001e;
    public static final int action_bar_title = 0x7f08001f;
    public static final int action_container = 0x7f080020;
    public static final int action_context_bar = 0x7f080021;
    public static final int action_divider = 0x7f080022;
    public static final int action_image = 0x7f080024;
    public static final int action_menu_divider = 0x7f080025;
    public static final int action_menu_presenter = 0x7f080026;
    public static final int action_mode_bar = 0x7f080027;
    public static final int action_mode_bar_stub = 0x7f080028;
    public static final int action_mode_close_button = 0x7f080029;
    public static final int action_text = 0x7f08002a;
    public static final int actions = 0x7f08002b;
    public static final int activity_chooser_view_content = 0x7f08002c;
    public static final int add = 0x7f08002d;
    public static final int alertTitle = 0x7f080034;
    public static final int all = 0x7f080035;
    public static final int always = 0x7f080036;
    public static final int async = 0x7f08003a;
    public static final int audio = 0x7f08003b;
    public static final int audioQuality = 0x7f08003c;
    public static final int auto = 0x7f08003e;
    public static final int basic = 0x7f080047;
    public static final int beginning = 0x7f080048;
    public static final int blocking = 0x7f080049;
    public static final int bottom = 0x7f08004a;
    public static final int buttonPanel = 0x7f080051;
    public static final int cancel_action = 0x7f080052;
    public static final int center = 0x7f080055;
    public static final int chains = 0x7f080058;
    public static final int checkbox = 0x7f080059;
    public static final int chronometer = 0x7f08005a;
    public static final int circular = 0x7f08005b;
    public static final int collapseActionView = 0x7f080062;
    public static final int container = 0x7f08006f;
    public static final int contentPanel = 0x7f080071;
    public static final int coordinator = 0x7f080073;
    public static final int custom = 0x7f080077;
    public static final int customPanel = 0x7f080078;
    public static final int decor_content_parent = 0x7f080080;
    public static final int default_activity_button = 0x7f080081;
    public static final int design_bottom_sheet = 0x7f080082;
    /**
     * The same name also appears in LayoutIds with the value 0x7f0a0030, while here it is
     * 0x7f080083, so an unqualified use must make clear which group is meant.
     */
    public static final int design_menu_item_action_area = 0x7f080083;
    public static final int design_menu_item_action_area_stub = 0x7f080084;
    public static final int design_menu_item_text = 0x7f080085;
    public static final int design_navigation_view = 0x7f080086;
    public static final int disableHome = 0x7f08008a;
    public static final int dynamic = 0x7f08008d;
    public static final int edit_query = 0x7f080090;
    public static final int end = 0x7f080093;
    public static final int end_padder = 0x7f080094;
    public static final int et_express_receiver_address = 0x7f080099;
    public static final int expand_activities_button = 0x7f08009d;
    public static final int expanded_menu = 0x7f08009e;
    public static final int fill = 0x7f0800a3;
    public static final int fixed = 0x7f0800a7;
    public static final int forever = 0x7f0800a8;
    public static final int ghost_view = 0x7f0800ad;
    public static final int home = 0x7f0800b1;
    public static final int homeAsUp = 0x7f0800b2;
    public static final int horizontal = 0x7f0800b5;
    public static final int icon = 0x7f0800b7;
    public static final int icon_group = 0x7f0800b8;
    public static final int ifRoom = 0x7f0800bb;
    public static final int image = 0x7f0800bc;
    public static final int info = 0x7f0800be;
    public static final int italic = 0x7f0800c3;
    public static final int item_touch_helper_previous_elevation = 0x7f0800c5;
    public static final int largeLabel = 0x7f0800c7;
    public static final int left = 0x7f0800c8;
    public static final int line1 = 0x7f0800ca;
    public static final int line3 = 0x7f0800cb;
    public static final int listMode = 0x7f0800cd;
    public static final int list_item = 0x7f0800ce;
    public static final int masked = 0x7f0800d3;
    public static final int md_buttonDefaultNegative = 0x7f0800d6;
    public static final int md_buttonDefaultNeutral = 0x7f0800d7;
    public static final int md_buttonDefaultPositive = 0x7f0800d8;
    public static final int md_colorA = 0x7f0800d9;
    public static final int md_colorALabel = 0x7f0800da;
    public static final int md_colorAValue = 0x7f0800db;
    public static final int md_colorB = 0x7f0800dc;
    public static final int md_colorBLabel = 0x7f0800dd;
    public static final int md_colorBValue = 0x7f0800de;
    public static final int md_colorChooserCustomFrame = 0x7f0800df;
    public static final int md_colorG = 0x7f0800e0;
    public static final int md_colorGLabel = 0x7f0800e1;
    public static final int md_colorGValue = 0x7f0800e2;
    public static final int md_colorIndicator = 0x7f0800e3;
    public static final int md_colorR = 0x7f0800e4;
    public static final int md_colorRLabel = 0x7f0800e5;
    public static final int md_colorRValue = 0x7f0800e6;
    public static final int md_content = 0x7f0800e7;
    public static final int md_contentListViewFrame = 0x7f0800e8;
    public static final int md_contentRecyclerView = 0x7f0800e9;
    public static final int md_contentScrollView = 0x7f0800ea;
    public static final int md_control = 0x7f0800eb;
    public static final int md_customViewFrame = 0x7f0800ec;
    public static final int md_grid = 0x7f0800ed;
    public static final int md_hexInput = 0x7f0800ee;
    public static final int md_icon = 0x7f0800ef;
    public static final int md_label = 0x7f0800f0;
    public static final int md_minMax = 0x7f0800f1;
    public static final int md_promptCheckbox = 0x7f0800f2;
    public static final int md_root = 0x7f0800f3;
    public static final int md_title = 0x7f0800f4;
    public static final int md_titleFrame = 0x7f0800f5;
    public static final int media_actions = 0x7f0800f6;
    public static final int message = 0x7f0800f8;
    public static final int middle = 0x7f0800fa;
    public static final int mini = 0x7f0800fb;
    public static final int multiply = 0x7f0800fc;
    public static final int navigation_header_container = 0x7f0800fe;
    public static final int never = 0x7f0800ff;
    public static final int none = 0x7f080101;
    public static final int normal = 0x7f080102;
    public static final int notification_background = 0x7f080103;
    public static final int notification_main_column = 0x7f080104;
    public static final int notification_main_column_container = 0x7f080105;
    public static final int packed = 0x7f08010d;
    public static final int parallax = 0x7f08010f;
    public static final int parent = 0x7f080110;
    public static final int parentPanel = 0x7f080111;
    public static final int parent_matrix = 0x7f080112;
    public static final int phonesetting = 0x7f080116;
    public static final int pin = 0x7f080117;
    public static final int progress_circular = 0x7f08011a;
    public static final int progress_horizontal = 0x7f08011b;
    public static final int radio = 0x7f080120;
    public static final int radioGroup2 = 0x7f080121;
    public static final int radioGroup3 = 0x7f080122;
    public static final int right = 0x7f080134;
    public static final int right_icon = 0x7f080135;
    public static final int right_side = 0x7f080136;
    public static final int save_image_matrix = 0x7f08013e;
    public static final int save_non_transition_alpha = 0x7f080140;
    public static final int save_scale_type = 0x7f080141;
    public static final int screen = 0x7f080143;
    public static final int scrollIndicatorDown = 0x7f080145;
    public static final int scrollIndicatorUp = 0x7f080146;
    public static final int scrollView = 0x7f080147;
    public static final int scrollable = 0x7f080148;
    public static final int search_badge = 0x7f080149;
    public static final int search_bar = 0x7f08014a;
    public static final int search_button = 0x7f08014b;
    public static final int search_close_btn = 0x7f08014c;
    public static final int search_edit_frame = 0x7f08014d;
    public static final int search_go_btn = 0x7f08014e;
    public static final int search_mag_icon = 0x7f08014f;
    public static final int search_plate = 0x7f080150;
    public static final int search_src_text = 0x7f080151;
    public static final int search_voice_btn = 0x7f080152;
    public static final int select_dialog_listview = 0x7f080153;
    public static final int server = 0x7f080154;
    public static final int shortcut = 0x7f080159;
    public static final int showCustom = 0x7f08015a;
    public static final int showHome = 0x7f08015b;
    public static final int showTitle = 0x7f08015c;
    public static final int smallLabel = 0x7f080166;
    public static final int snackbar_action = 0x7f080167;
    public static final int snackbar_text = 0x7f080168;
    public static final int spacer = 0x7f08016b;
    public static final int split_action_bar = 0x7f08016c;
    public static final int spread = 0x7f08016d;
    public static final int spread_inside = 0x7f08016e;
    public static final int src_atop = 0x7f08016f;
    public static final int src_in = 0x7f080170;
    public static final int src_over = 0x7f080171;
    public static final int start = 0x7f080173;
    public static final int status_bar_latest_event_content = 0x7f080175;
    public static final int submenuarrow = 0x7f080176;
    public static final int submit_area = 0x7f080178;
    public static final int tabMode = 0x7f08017e;
    public static final int tag_transition_group = 0x7f08017f;
    public static final int text = 0x7f080180;
    public static final int text2 = 0x7f080181;
    public static final int textSpacerNoButtons = 0x7f080182;
    public static final int textSpacerNoTitle = 0x7f080183;
    public static final int text_input_password_toggle = 0x7f080186;
    public static final int textinput_counter = 0x7f080187;
    public static final int textinput_error = 0x7f080188;
    public static final int time = 0x7f080189;
    public static final int title = 0x7f08018c;
    public static final int titleDividerNoCustom = 0x7f08018d;
    public static final int title_template = 0x7f08018f;
    public static final int top = 0x7f080191;
    public static final int topPanel = 0x7f080192;
    public static final int touch_outside = 0x7f080194;
    public static final int transition_current_scene = 0x7f080195;
    public static final int transition_layout_save = 0x7f080196;
    public static final int transition_position = 0x7f080197;
    public static final int transition_scene_layoutid_cache = 0x7f080198;
    public static final int transition_transform = 0x7f080199;
    public static final int uniform = 0x7f08019c;
    public static final int up = 0x7f08019f;
    public static final int useLogo = 0x7f0801a0;
    public static final int video = 0x7f0801a5;
    public static final int videoQuality = 0x7f0801a7;
    public static final int view_offset_helper = 0x7f0801ac;
    public static final int visible = 0x7f0801ad;
    /**
     * These two vm_ entries belong to the first alphabetical run. The remaining vm_ names,
     * vm_detail through vm_view, sit in the second run at the end of the group with values from
     * 0x7f0801b3 upward.
     */
    public static final int vm_action = 0x7f0801b1;
    public static final int vm_connect = 0x7f0801b2;
    public static final int withText = 0x7f0801c1;
    public static final int wrap = 0x7f0801c2;
    public static final int wrap_content = 0x7f0801c3;
    /**
     * A second alphabetical run starts here, so the group as a whole is not sorted by name or by
     * value. For example, aac_hev2 (0x7f080014) is declared after wrap_content (0x7f0801c3)
     * although its value is much smaller. Looking an id up by its position in the source would
     * give wrong results, so it should always be looked up by its name.
     */
    public static final int aac_hev2 = 0x7f080014;
    public static final int aac_lc = 0x7f080015;
    public static final int add_vm = 0x7f080030;
    /**
     * Plain address is 0x7f080031, distinct from _address at 0x7f080006; the same holds for each
     * of the other thirteen plain and underscore pairs declared in this run.
     */
    public static final int address = 0x7f080031;
    public static final int audio_bitrate = 0x7f08003d;
    public static final int avc_baseline = 0x7f080041;
    public static final int avc_conhigh = 0x7f080042;
    public static final int avc_high = 0x7f080043;
    public static final int avc_main = 0x7f080044;
    public static final int cluster_address = 0x7f080060;
    public static final int cluster_port = 0x7f080061;
    public static final int connect = 0x7f08006e;
    public static final int cpu = 0x7f080075;
    public static final int cpuModel = 0x7f080076;
    public static final int dataPath = 0x7f08007f;
    public static final int detail = 0x7f080087;
    public static final int external = 0x7f08009f;
    public static final int gpuModel = 0x7f0800af;
    public static final int hevc_main = 0x7f0800b0;
    public static final int hostName = 0x7f0800b6;
    public static final int instanceName = 0x7f0800c0;
    public static final int internal = 0x7f0800c1;
    public static final int maxInstances = 0x7f0800d4;
    public static final int maxViewers = 0x7f0800d5;
    public static final int mem = 0x7f0800f7;
    public static final int name = 0x7f0800fd;
    public static final int password = 0x7f080113;
    public static final int ro_product_brand = 0x7f080138;
    public static final int ro_product_model = 0x7f080139;
    public static final int rootPath = 0x7f08013a;
    public static final int server_name = 0x7f080155;
    public static final int server_view = 0x7f080156;
    public static final int totalMem = 0x7f080193;
    public static final int unregister_vm = 0x7f08019e;
    public static final int user_name = 0x7f0801a3;
    public static final int videoCodecs = 0x7f0801a6;
    public static final int videoView = 0x7f0801a8;
    public static final int video_qp = 0x7f0801a9;
    public static final int vm_detail = 0x7f0801b3;
    public static final int vm_icon = 0x7f0801b5;
    public static final int vm_install = 0x7f0801b6;
    public static final int vm_name = 0x7f0801b7;
    public static final int vm_reset = 0x7f0801b8;
    public static final int vm_restart = 0x7f0801b9;
    public static final int vm_screen = 0x7f0801ba;
    public static final int vm_start = 0x7f0801bb;
    public static final int vm_state = 0x7f0801bc;
    public static final int vm_stop = 0x7f0801bd;
    /**
     * The group ends with vm_view at 0x7f0801be, which is not its highest value. The highest is
     * wrap_content at 0x7f0801c3 in the first run, so the last declared constant cannot serve as
     * an upper bound for view ids.
     */
    public static final int vm_view = 0x7f0801be;
  }

  /**
   * Every value in this group has the upper 16 bits 0x7f0a, running from 0x7f0a0000 to 0x7f0a0096.
   * Here declaration order does match rising value, but the numbers skip in places, so entries are
   * still not one apart throughout.
   */
  public static final class LayoutIds {

    /**
     * The first block is consecutive: 26 entries from 0x7f0a0000 to 0x7f0a0019, so
     * abc_screen_simple at 0x7f0a0014 sits exactly twenty after abc_action_bar_title_item.
     */
    public static final int abc_action_bar_title_item = 0x7f0a0000;
    public static final int abc_action_bar_up_container = 0x7f0a0001;
    public static final int abc_action_menu_item_layout = 0x7f0a0002;
    public static final int abc_action_menu_layout = 0x7f0a0003;
    public static final int abc_action_mode_bar = 0x7f0a0004;
    public static final int abc_action_mode_close_item_material = 0x7f0a0005;
    public static final int abc_activity_chooser_view = 0x7f0a0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0a0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0a0008;
    public static final int abc_alert_dialog_material = 0x7f0a0009;
    public static final int abc_alert_dialog_title_material = 0x7f0a000a;
    public static final int abc_dialog_title_material = 0x7f0a000b;
    public static final int abc_expanded_menu_layout = 0x7f0a000c;
    public static final int abc_list_menu_item_checkbox = 0x7f0a000d;
    public static final int abc_list_menu_item_icon = 0x7f0a000e;
    public static final int abc_list_menu_item_layout = 0x7f0a000f;
    public static final int abc_list_menu_item_radio = 0x7f0a0010;
    public static final int abc_popup_menu_header_item_layout = 0x7f0a0011;
    public static final int abc_popup_menu_item_layout = 0x7f0a0012;
    public static final int abc_screen_content_include = 0x7f0a0013;
    public static final int abc_screen_simple = 0x7f0a0014;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0015;
    public static final int abc_screen_toolbar = 0x7f0a0016;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0017;
    public static final int abc_search_view = 0x7f0a0018;
    public static final int abc_select_dialog_material = 0x7f0a0019;
    /**
     * The numbering jumps from 0x7f0a0019 to 0x7f0a001d here. The five activity_ entries then run
     * one apart to 0x7f0a0021, and the next entry, create_vm, jumps again to 0x7f0a0029.
     */
    public static final int activity_cluster = 0x7f0a001d;
    public static final int activity_host = 0x7f0a001e;
    public static final int activity_main = 0x7f0a001f;
    public static final int activity_player = 0x7f0a0020;
    public static final int activity_vm = 0x7f0a0021;
    public static final int create_vm = 0x7f0a0029;
    public static final int design_bottom_navigation_item = 0x7f0a002a;
    public static final int design_bottom_sheet_dialog = 0x7f0a002b;
    public static final int design_layout_snackbar = 0x7f0a002c;
    public static final int design_layout_snackbar_include = 0x7f0a002d;
    public static final int design_layout_tab_icon = 0x7f0a002e;
    public static final int design_layout_tab_text = 0x7f0a002f;
    /**
     * This shares its name with the ViewIds entry of the same spelling at 0x7f080083. If both
     * nested classes are brought in with static on-demand imports, using the bare name becomes an
     * ambiguous reference and does not compile, so it has to be qualified.
     */
    public static final int design_menu_item_action_area = 0x7f0a0030;
    public static final int design_navigation_item = 0x7f0a0031;
    public static final int design_navigation_item_header = 0x7f0a0032;
    public static final int design_navigation_item_separator = 0x7f0a0033;
    public static final int design_navigation_item_subheader = 0x7f0a0034;
    public static final int design_navigation_menu = 0x7f0a0035;
    public static final int design_navigation_menu_item = 0x7f0a0036;
    public static final int design_text_input_password_icon = 0x7f0a0037;
    /**
     * The name host is also declared in IntegerIds, with the value 0x7f0b0000, so
     * ResourceIds.LayoutIds.host and ResourceIds.IntegerIds.host are different numbers and cannot
     * be used in place of each other.
     */
    public static final int host = 0x7f0a003b;
    public static final int host_info = 0x7f0a003c;
    public static final int md_dialog_basic = 0x7f0a005d;
    public static final int md_dialog_basic_check = 0x7f0a005e;
    public static final int md_dialog_colorchooser = 0x7f0a005f;
    public static final int md_dialog_custom = 0x7f0a0060;
    public static final int md_dialog_input = 0x7f0a0061;
    public static final int md_dialog_input_check = 0x7f0a0062;
    public static final int md_dialog_list = 0x7f0a0063;
    public static final int md_dialog_list_check = 0x7f0a0064;
    public static final int md_dialog_progress = 0x7f0a0065;
    public static final int md_dialog_progress_indeterminate = 0x7f0a0066;
    public static final int md_dialog_progress_indeterminate_horizontal = 0x7f0a0067;
    public static final int md_listitem = 0x7f0a0068;
    public static final int md_listitem_multichoice = 0x7f0a0069;
    public static final int md_listitem_singlechoice = 0x7f0a006a;
    public static final int md_preference_custom = 0x7f0a006b;
    public static final int md_simplelist_item = 0x7f0a006c;
    public static final int md_stub_actionbuttons = 0x7f0a006d;
    public static final int md_stub_colorchooser_custom = 0x7f0a006e;
    public static final int md_stub_colorchooser_grid = 0x7f0a006f;
    public static final int md_stub_inputpref = 0x7f0a0070;
    public static final int md_stub_progress = 0x7f0a0071;
    public static final int md_stub_progress_indeterminate = 0x7f0a0072;
    public static final int md_stub_progress_indeterminate_horizontal = 0x7f0a0073;
    public static final int md_stub_titleframe = 0x7f0a0074;
    public static final int md_stub_titleframe_lesspadding = 0x7f0a0075;
    public static final int notification_action = 0x7f0a007d;
    public static final int notification_action_tombstone = 0x7f0a007e;
    public static final int notification_media_action = 0x7f0a007f;
    public static final int notification_media_cancel_action = 0x7f0a0080;
    public static final int notification_template_big_media = 0x7f0a0081;
    public static final int notification_template_big_media_custom = 0x7f0a0082;
    public static final int notification_template_big_media_narrow = 0x7f0a0083;
    public static final int notification_template_big_media_narrow_custom = 0x7f0a0084;
    public static final int notification_template_custom_big = 0x7f0a0085;
    public static final int notification_template_icon_group = 0x7f0a0086;
    public static final int notification_template_lines_media = 0x7f0a0087;
    public static final int notification_template_media = 0x7f0a0088;
    public static final int notification_template_media_custom = 0x7f0a0089;
    public static final int notification_template_part_chronometer = 0x7f0a008a;
    public static final int notification_template_part_time = 0x7f0a008b;
    public static final int select_dialog_item_material = 0x7f0a008d;
    public static final int select_dialog_multichoice_material = 0x7f0a008e;
    public static final int select_dialog_singlechoice_material = 0x7f0a008f;
    public static final int support_simple_spinner_dropdown_item = 0x7f0a0092;
    public static final int viewer_config = 0x7f0a0094;
    /**
     * The name vm is also declared in IntegerIds, with the value 0x7f0b0002. The same rule applies
     * as for host: the group must be written out wherever both could be meant.
     */
    public static final int vm = 0x7f0a0095;
    public static final int vm_info = 0x7f0a0096;
  }

  /**
   * Holds two ids with the upper 16 bits 0x7f0b, which keeps them apart from every view and layout
   * id above. Both names repeat names from LayoutIds, so the enclosing group decides which value a
   * reference gets.
   */
  public static final class IntegerIds {

    /**
     * The value 0x7f0b0000 opens this group's range. The next id declared here is 0x7f0b0002, so
     * the two values are not adjacent.
     */
    public static final int host = 0x7f0b0000;
    /**
     * The value 0x7f0b0002 is two above host, so code must not derive it as host plus one and
     * should always refer to it by its name.
     */
    public static final int vm = 0x7f0b0002;
  }
}
