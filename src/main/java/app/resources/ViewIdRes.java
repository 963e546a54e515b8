/*
 * Assigns a fixed int identifier to each name, one public static int field apiece, in a final
 * class whose private constructor keeps outside code from creating instances. Values rise strictly
 * in declaration order from 2131427394 at action_clear to 2131428309 at wholeRow, so no two fields
 * share a number, and the names are also in case-sensitive character order. Sorting by name and
 * sorting by value therefore give the same sequence. The fields are not final, so they are not
 * compile-time constants and cannot be switch case labels. The whole range lies above the
 * DrawableRes2 and FontRes values and below the MiscRes ones, so no number appears in two of these
 * classes.
 */
package app.resources;

/**
 * Final and holding only static fields, so every lookup is written as ViewIdRes.name. Nothing here
 * maps a number back to its name.
 */
public final class ViewIdRes {
    /**
     * Private and empty, which keeps outside code from instantiating the class.
     */
    private ViewIdRes() { }
    /**
     * The first two values already differ by 13 (2131427394 and 2131427407), so steps between
     * neighbours vary and no field can be computed from another by a fixed offset.
     */
    public static int action_clear = 2131427394;
    public static int action_rescan = 2131427407;
    public static int activated = 2131427410;
    /**
     * The four add_ fields run consecutively from 2131427413 to 2131427416, and address and
     * address_label continue the run at 2131427417 and 2131427418.
     */
    public static int add_cloud_button = 2131427413;
    public static int add_smb_button = 2131427414;
    public static int add_source_bar = 2131427415;
    public static int add_webdav_button = 2131427416;
    public static int address = 2131427417;
    public static int address_label = 2131427418;
    public static int all_media_grid_container = 2131427424;
    public static int anyChannel = 2131427434;
    public static int anyTime = 2131427435;
    /**
     * Shares its name with DrawableRes2.app_icon but holds 2131427436 rather than 2131230886. The
     * two are separate fields, told apart only by the class name used to reach them.
     */
    public static int app_icon = 2131427436;
    public static int app_version = 2131427437;
    public static int artistName = 2131427439;
    public static int background = 2131427448;
    public static int background_compose = 2131427449;
    public static int background_current = 2131427451;
    public static int background_next = 2131427454;
    public static int background_static = 2131427455;
    public static int bottom_hint = 2131427468;
    public static int breadcrumb_container = 2131427474;
    /**
     * The four browser_ fields take 2131427489 to 2131427492. The run carries on unbroken through
     * btnConnect and the btn_ fields to button at 2131427497.
     */
    public static int browser_empty = 2131427489;
    public static int browser_header = 2131427490;
    public static int browser_loading = 2131427491;
    public static int browser_recyclerView = 2131427492;
    public static int btnConnect = 2131427493;
    public static int btn_audio = 2131427494;
    public static int btn_speed = 2131427495;
    public static int btn_subtitle = 2131427496;
    public static int button = 2131427497;
    public static int buttonReset = 2131427499;
    public static int buttonRow = 2131427500;
    public static int buttonSave = 2131427501;
    public static int button_view_all = 2131427503;
    public static int cancelButton = 2131427506;
    public static int center = 2131427510;
    public static int clear_button = 2131427522;
    public static int clock_text = 2131427526;
    public static int compose_view = 2131427533;
    public static int confirm = 2131427536;
    public static int confirmButton = 2131427537;
    public static int container = 2131427541;
    public static int content = 2131427543;
    public static int content_container = 2131427545;
    public static int content_layout = 2131427548;
    public static int content_view = 2131427550;
    public static int currentPath = 2131427562;
    public static int date = 2131427568;
    public static int decor_title = 2131427573;
    public static int decor_title_container = 2131427574;
    public static int decrease = 2131427575;
    public static int description_text = 2131427581;
    /**
     * The discovery_ fields sit on 2131427605 to 2131427608, starting 24 above description_text.
     */
    public static int discovery_none_found = 2131427605;
    public static int discovery_progress_indicator = 2131427606;
    public static int discovery_servers = 2131427607;
    public static int discovery_title = 2131427608;
    public static int empty_popup = 2131427651;
    public static int empty_state_text = 2131427652;
    public static int enter_server_address = 2131427658;
    public static int entries = 2131427659;
    public static int error = 2131427660;
    /**
     * Seven et fields fill 2131427662 to 2131427668 without a gap. error, just above, holds
     * 2131427660, leaving 2131427661 to no field here.
     */
    public static int etHost = 2131427662;
    public static int etName = 2131427663;
    public static int etPassword = 2131427664;
    public static int etPath = 2131427665;
    public static int etPort = 2131427666;
    public static int etShareName = 2131427667;
    public static int etUsername = 2131427668;
    /**
     * fileList and the eight file_ fields occupy nine consecutive values, 2131427726 to
     * 2131427734. fileList sorts before file_action_button because uppercase L precedes the
     * underscore in character order.
     */
    public static int fileList = 2131427726;
    public static int file_action_button = 2131427727;
    public static int file_container = 2131427728;
    public static int file_icon = 2131427729;
    public static int file_info = 2131427730;
    public static int file_info_container = 2131427731;
    public static int file_list_recycler = 2131427732;
    public static int file_name = 2131427733;
    public static int file_size = 2131427734;
    public static int focus_indicator = 2131427750;
    public static int folder_icon = 2131427751;
    public static int folder_name = 2131427752;
    public static int fragment_container = 2131427755;
    public static int fragment_root = 2131427757;
    public static int friendlyName = 2131427758;
    public static int function_bar = 2131427761;
    public static int header_label = 2131427796;
    public static int header_layout = 2131427797;
    public static int help_text = 2131427799;
    public static int horizontal_grid = 2131427808;
    public static int imageButton = 2131427818;
    public static int increase = 2131427821;
    public static int indexNo = 2131427823;
    public static int infoRow = 2131427826;
    public static int instruction_text = 2131427832;
    public static int item_container = 2131427837;
    public static int ivQrCode = 2131427839;
    public static int iv_selected = 2131427840;
    public static int label = 2131427844;
    public static int linearLayout = 2131427885;
    public static int list = 2131427886;
    public static int list_stats = 2131427889;
    public static int loading = 2131427891;
    public static int loading_indicator = 2131427892;
    public static int loading_overlay = 2131427893;
    public static int loading_status = 2131427894;
    public static int local_grid_container = 2131427895;
    public static int main_frame = 2131427902;
    public static int menu_button = 2131427944;
    public static int message = 2131427945;
    public static int name = 2131427980;
    public static int nav_icon = 2131427982;
    public static int nav_item_container = 2131427983;
    public static int nav_text = 2131427984;
    public static int navigation_items_container = 2131427992;
    public static int navigation_rail_banner = 2131427993;
    /**
     * The first value past 2131428000 is 2131428001, eight above navigation_rail_banner.
     */
    public static int normal = 2131428001;
    public static int notifications = 2131428006;
    public static int okButton = 2131428008;
    public static int onlyNew = 2131428013;
    public static int panel_list = 2131428034;
    public static int panel_title = 2131428035;
    public static int password = 2131428041;
    public static int password_input = 2131428042;
    public static int password_label = 2131428043;
    public static int path_text = 2131428047;
    public static int pbConnecting = 2131428049;
    public static int pbQrLoading = 2131428050;
    public static int player_time = 2131428059;
    public static int player_title = 2131428060;
    public static int player_top_bar = 2131428061;
    public static int player_view = 2131428062;
    public static int postPadding = 2131428067;
    public static int prePadding = 2131428068;
    public static int program = 2131428073;
    public static int programName = 2131428074;
    public static int progress = 2131428075;
    public static int quick_connect_code = 2131428078;
    public static int rail_container = 2131428080;
    /**
     * rbHttp and rbHttps are adjacent at 2131428082 and 2131428083. With recIndicator and
     * recordLine they form a run of four ending at 2131428085.
     */
    public static int rbHttp = 2131428082;
    public static int rbHttps = 2131428083;
    public static int recIndicator = 2131428084;
    public static int recordLine = 2131428085;
    public static int rgProtocol = 2131428090;
    public static int runTime = 2131428101;
    public static int save_button = 2131428102;
    public static int scraped_count = 2131428108;
    public static int scraping_status = 2131428109;
    public static int screensaver = 2131428111;
    public static int scrollItems = 2131428115;
    public static int scroll_container = 2131428117;
    public static int select_folder_button = 2131428134;
    public static int seriesOptions = 2131428139;
    public static int server_url_input = 2131428140;
    public static int similarRow = 2131428149;
    public static int songList = 2131428158;
    public static int songName = 2131428159;
    public static int source_detail = 2131428160;
    public static int source_icon = 2131428161;
    public static int source_item_root = 2131428162;
    public static int source_name = 2131428163;
    public static int status_text = 2131428187;
    public static int stored_servers = 2131428189;
    public static int stored_servers_title = 2131428190;
    public static int subtitle_style_applier = 2131428194;
    public static int summary = 2131428195;
    public static int test_connection_button = 2131428216;
    /**
     * textView12 sits between textView1 and textView2 both by name and by value. By name,
     * textView1 is its prefix and 1 compares before 2 at the next character; by value, 2131428225
     * lies between 2131428224 and 2131428226.
     */
    public static int textView1 = 2131428224;
    public static int textView12 = 2131428225;
    public static int textView2 = 2131428226;
    public static int textViewKeyCode = 2131428227;
    public static int time = 2131428239;
    public static int timeline = 2131428240;
    public static int title = 2131428241;
    public static int title_text = 2131428246;
    /**
     * tvServerAddress through tv_tag take six consecutive values, 2131428266 to 2131428271. The
     * mixed-case names come ahead of the tv_ ones because uppercase letters precede the
     * underscore.
     */
    public static int tvServerAddress = 2131428266;
    public static int tvStatus = 2131428267;
    public static int tv_ai_confidence = 2131428268;
    public static int tv_ai_reason = 2131428269;
    public static int tv_label = 2131428270;
    public static int tv_tag = 2131428271;
    public static int username = 2131428277;
    public static int username_input = 2131428278;
    public static int username_label = 2131428279;
    public static int value = 2131428280;
    public static int watchedMark = 2131428296;
    /**
     * The eight webdav_ fields are consecutive, 2131428297 to 2131428304, and welcome_content and
     * welcome_title extend the run to 2131428306.
     */
    public static int webdav_address_input = 2131428297;
    public static int webdav_name_input = 2131428298;
    public static int webdav_password_input = 2131428299;
    public static int webdav_path_input = 2131428300;
    public static int webdav_port_input = 2131428301;
    public static int webdav_protocol_spinner = 2131428302;
    public static int webdav_status_text = 2131428303;
    public static int webdav_username_input = 2131428304;
    public static int welcome_content = 2131428305;
    public static int welcome_title = 2131428306;
    /**
     * Last and largest at 2131428309, three above welcome_title.
     */
    public static int wholeRow = 2131428309;
}
