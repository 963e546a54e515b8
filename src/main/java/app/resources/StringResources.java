/*
 * Gives each of a long run of named entries a fixed int value, held as public static fields of a
 * final class whose private constructor stops instances from being made, so callers only ever read
 * StringResources.name. There are no methods and no logic: each value is assigned once, when the
 * class is first initialized, and is then read wherever the name is used. The fields are not
 * final, so they are ordinary mutable statics rather than compile-time constants. Each read goes
 * to the field at runtime, an assignment anywhere changes what all later readers see, and none of
 * them can serve as a switch case label.
 */
package app.resources;

/**
 * String resource identifiers.
 */
public final class StringResources {
    /**
     * Field initializers run in declaration order the first time the class is initialized, which
     * the first read of any field here triggers. No initializer refers to another field, so moving
     * declarations around changes no value.
     */
    public static int about_us_contact_us = 2132017179;

    public static int about_us_email = 2132017180;

    /**
     * about_us_email (2132017180) and about_us_email_value (2132017181) are two separate ids one
     * apart, not one id used twice. The tg_channel and xiaohongshu pairs below follow the same
     * pattern, so a caller must pick the field it means.
     */
    public static int about_us_email_value = 2132017181;

    public static int about_us_official_website = 2132017182;

    public static int about_us_privacy_policy = 2132017183;

    public static int about_us_tg_channel = 2132017184;

    public static int about_us_tg_channel_value = 2132017185;

    public static int about_us_title = 2132017186;

    public static int about_us_user_agreement = 2132017187;

    public static int about_us_xiaohongshu = 2132017188;

    public static int about_us_xiaohongshu_value = 2132017189;

    /**
     * ac3 (2132017190) is a separate value from eac3 (2132017618), desc_bitstream_ac3 (2132017432)
     * and lbl_bitstream_ac3 (2132017994). Where the number is compared or passed on, one cannot
     * stand in for another.
     */
    public static int ac3 = 2132017190;

    /**
     * action_clear (2132017191) and custom_ai_clear (2132017333) are distinct values despite the
     * shared word, so switching one for the other changes the id a caller hands on.
     */
    public static int action_clear = 2132017191;

    public static int action_connect = 2132017192;

    public static int action_login = 2132017193;

    public static int action_rescan = 2132017194;

    public static int action_use_password = 2132017195;

    public static int action_use_quickconnect = 2132017196;

    public static int add_emby_error_gateway = 2132017197;

    public static int add_emby_error_login_failed = 2132017198;

    public static int add_emby_error_server_not_found = 2132017199;

    /**
     * add_source_back (2132017200) is one of several back-named ids: back is 2132017256, btn_back
     * 2132017279, custom_ai_back 2132017331 and player_back 2132018686. Each is its own field with
     * its own value.
     */
    public static int add_source_back = 2132017200;

    public static int add_source_baidupan = 2132017201;

    public static int add_source_cloud_pending = 2132017202;

    public static int add_source_display_name = 2132017203;

    public static int add_source_edit_emby = 2132017204;

    public static int add_source_edit_smb = 2132017205;

    public static int add_source_edit_webdav = 2132017206;

    public static int add_source_emby = 2132017207;

    public static int add_source_guangyapan = 2132017208;

    public static int add_source_hide_password = 2132017209;

    public static int add_source_host = 2132017210;

    public static int add_source_host_placeholder = 2132017211;

    public static int add_source_pan123 = 2132017212;

    public static int add_source_password = 2132017213;

    public static int add_source_path = 2132017214;

    public static int add_source_port = 2132017215;

    public static int add_source_protocol = 2132017216;

    public static int add_source_protocol_http = 2132017217;

    public static int add_source_protocol_https = 2132017218;

    public static int add_source_save = 2132017219;

    public static int add_source_save_failed = 2132017220;

    public static int add_source_saving = 2132017221;

    public static int add_source_share_name = 2132017222;

    public static int add_source_show_password = 2132017223;

    public static int add_source_smb = 2132017224;

    public static int add_source_username = 2132017225;

    public static int add_source_webdav = 2132017226;

    public static int add_user = 2132017227;

    public static int advanced_settings = 2132017228;

    public static int all_channels = 2132017232;

    public static int all_genres_title = 2132017233;

    public static int all_media = 2132017234;

    public static int alphabetical = 2132017235;

    public static int always_authenticate = 2132017236;

    public static int always_authenticate_description = 2132017237;

    public static int app_id = 2132017241;

    /**
     * app_name (2132017242), app_name_debug (2132017243) and app_name_release (2132017244) are
     * three adjacent, distinct fields. Nothing in this class chooses between them, so any
     * selection happens in the code that reads them.
     */
    public static int app_name = 2132017242;

    public static int app_name_debug = 2132017243;

    public static int app_name_release = 2132017244;

    public static int app_notification_beta = 2132017245;

    public static int app_notification_uimode_invalid = 2132017246;

    public static int app_notification_update_soon = 2132017247;

    public static int app_search_suggest_authority = 2132017248;

    public static int app_search_suggest_intent_data = 2132017249;

    public static int audio_error = 2132017251;

    public static int audio_track_index = 2132017252;

    public static int audio_track_none_available = 2132017253;

    public static int audio_track_selection = 2132017254;

    public static int auto_sign_in = 2132017255;

    /**
     * back (2132017256) differs from btn_back (2132017279) by 23. Code that tests an id against
     * one of them does not match the other.
     */
    public static int back = 2132017256;

    public static int baidu_add_source_desc = 2132017257;

    public static int baidu_add_source_title = 2132017258;

    public static int baidu_auth_denied = 2132017259;

    public static int baidu_auth_expired = 2132017260;

    public static int baidu_auth_success = 2132017261;

    public static int baidu_auth_waiting = 2132017262;

    public static int baidu_error_auth_expired = 2132017263;

    public static int baidu_error_file_not_found = 2132017264;

    public static int baidu_error_network = 2132017265;

    public static int baidu_error_rate_limit = 2132017266;

    /**
     * baidu_pan (2132017267) is not the same value as add_source_baidupan (2132017201), even
     * though both names refer to the same service.
     */
    public static int baidu_pan = 2132017267;

    public static int baidu_stream_ad_waiting = 2132017268;

    public static int baidu_stream_free_quality = 2132017269;

    public static int because_you_watched = 2132017270;

    public static int bitrate_kbit = 2132017271;

    public static int bitrate_mbit = 2132017272;

    public static int btn_back = 2132017279;

    /**
     * btn_cancel (2132017280) is separate from lbl_cancel (2132017999), diagnostic_log_cancel
     * (2132017540) and up_next_cancel (2132019161), so replacing one with another changes the
     * resulting id.
     */
    public static int btn_cancel = 2132017280;

    /**
     * btn_got_it (2132017281) and got_it (2132017842) are two distinct fields with different
     * values.
     */
    public static int btn_got_it = 2132017281;

    public static int byletter_letters = 2132017282;

    /**
     * channels (2132017290) and all_channels (2132017232) hold different values, 58 apart.
     */
    public static int channels = 2132017290;

    /**
     * chapters (2132017291) is distinct from lbl_chapters (2132018003). Both exist side by side,
     * and a reader gets whichever one it names.
     */
    public static int chapters = 2132017291;

    public static int cinematic_refresh_done = 2132017295;

    public static int cinematic_refresh_loading = 2132017296;

    public static int cinematic_refresh_pull = 2132017297;

    public static int cinematic_refresh_release = 2132017298;

    public static int clear_image_cache = 2132017299;

    public static int clear_image_cache_content = 2132017300;

    /**
     * close (2132017302) is one of several close-named ids, along with danmaku_close (2132017389),
     * diagnostic_log_close (2132017541), episode_panel_close (2132017646) and trailer_close
     * (2132019116). Each has its own value.
     */
    public static int close = 2132017302;

    /**
     * color_black (2132017305) differs from subtitle_settings_color_black (2132019073). The same
     * split holds for white, yellow, cyan, green and red, which exist both here and under
     * subtitle_settings_color_.
     */
    public static int color_black = 2132017305;

    public static int color_blue = 2132017306;

    public static int color_cyan = 2132017307;

    public static int color_darkgrey = 2132017308;

    public static int color_green = 2132017309;

    public static int color_pink = 2132017310;

    public static int color_red = 2132017311;

    public static int color_white = 2132017312;

    public static int color_yellow = 2132017313;

    public static int connect_manually_by_address = 2132017314;

    public static int content_desc_disabled = 2132017315;

    public static int content_desc_enabled = 2132017316;

    public static int content_desc_selected = 2132017317;

    public static int continue_listening = 2132017318;

    /**
     * continue_watching (2132017319) and lbl_continue_watching (2132018009) are separate values,
     * so code must use the exact field it means.
     */
    public static int continue_watching = 2132017319;

    public static int continue_watching_action_failed = 2132017320;

    public static int continue_watching_mark_watched = 2132017321;

    public static int continue_watching_more_actions = 2132017322;

    public static int continue_watching_remove = 2132017323;

    public static int copied_to_clipboard = 2132017324;

    public static int crash_report_toast = 2132017327;

    public static int current_queue = 2132017328;

    public static int custom_ai_advanced = 2132017329;

    public static int custom_ai_auth = 2132017330;

    public static int custom_ai_back = 2132017331;

    public static int custom_ai_choose_model = 2132017332;

    public static int custom_ai_clear = 2132017333;

    public static int custom_ai_connection = 2132017334;

    public static int custom_ai_enabled = 2132017335;

    public static int custom_ai_error = 2132017336;

    public static int custom_ai_fallback_hint = 2132017337;

    public static int custom_ai_field_key = 2132017338;

    public static int custom_ai_field_url = 2132017339;

    public static int custom_ai_hero_model = 2132017340;

    public static int custom_ai_hero_test = 2132017341;

    public static int custom_ai_hide_key = 2132017342;

    public static int custom_ai_hint = 2132017343;

    public static int custom_ai_intro = 2132017344;

    public static int custom_ai_invalid = 2132017345;

    public static int custom_ai_key = 2132017346;

    public static int custom_ai_key_placeholder = 2132017347;

    public static int custom_ai_loaded = 2132017348;

    public static int custom_ai_model = 2132017349;

    public static int custom_ai_model_placeholder = 2132017350;

    public static int custom_ai_model_unset = 2132017351;

    public static int custom_ai_models = 2132017352;

    public static int custom_ai_models_short = 2132017353;

    public static int custom_ai_network = 2132017354;

    public static int custom_ai_notfound = 2132017355;

    public static int custom_ai_rate = 2132017356;

    public static int custom_ai_reasoning = 2132017357;

    public static int custom_ai_save = 2132017358;

    public static int custom_ai_saved = 2132017359;

    public static int custom_ai_schema = 2132017360;

    public static int custom_ai_seconds = 2132017361;

    public static int custom_ai_show_key = 2132017362;

    public static int custom_ai_storage = 2132017363;

    public static int custom_ai_success = 2132017364;

    public static int custom_ai_test = 2132017365;

    public static int custom_ai_test_failed = 2132017366;

    public static int custom_ai_test_none = 2132017367;

    public static int custom_ai_test_ok = 2132017368;

    public static int custom_ai_timeout = 2132017369;

    public static int custom_ai_timeout_label = 2132017370;

    public static int custom_ai_title = 2132017371;

    public static int custom_ai_url = 2132017372;

    public static int custom_ai_url_hint = 2132017373;

    /**
     * danmaku (2132017374) is a different id from settings_danmaku_label (2132018961) and
     * danmaku_settings (2132017416).
     */
    public static int danmaku = 2132017374;

    public static int danmaku_advanced_settings = 2132017375;

    public static int danmaku_api_not_configured = 2132017376;

    public static int danmaku_api_url_summary = 2132017377;

    public static int danmaku_area_full = 2132017378;

    public static int danmaku_area_half = 2132017379;

    public static int danmaku_area_quarter = 2132017380;

    public static int danmaku_area_short_full = 2132017381;

    public static int danmaku_area_short_half = 2132017382;

    public static int danmaku_area_short_quarter = 2132017383;

    public static int danmaku_area_short_third = 2132017384;

    public static int danmaku_area_third = 2132017385;

    public static int danmaku_avoid_subtitle = 2132017386;

    public static int danmaku_avoid_subtitle_summary = 2132017387;

    public static int danmaku_basic_settings = 2132017388;

    public static int danmaku_close = 2132017389;

    public static int danmaku_count = 2132017390;

    public static int danmaku_display_area = 2132017391;

    public static int danmaku_episode_count = 2132017392;

    public static int danmaku_episode_number = 2132017393;

    public static int danmaku_episodes = 2132017394;

    public static int danmaku_font_size = 2132017395;

    public static int danmaku_load_local = 2132017396;

    public static int danmaku_loading_episodes = 2132017397;

    public static int danmaku_local_section = 2132017398;

    public static int danmaku_no_episodes = 2132017399;

    public static int danmaku_no_match = 2132017400;

    public static int danmaku_online_section = 2132017401;

    public static int danmaku_opacity = 2132017402;

    public static int danmaku_opacity_label = 2132017403;

    public static int danmaku_page_subtitle = 2132017404;

    public static int danmaku_preview_bottom = 2132017405;

    public static int danmaku_preview_subtitle = 2132017406;

    public static int danmaku_preview_top = 2132017407;

    public static int danmaku_search = 2132017408;

    public static int danmaku_search_anime = 2132017409;

    public static int danmaku_search_hint = 2132017410;

    public static int danmaku_searching = 2132017411;

    public static int danmaku_section_advanced = 2132017412;

    public static int danmaku_section_appearance = 2132017413;

    public static int danmaku_section_source = 2132017414;

    public static int danmaku_selection = 2132017415;

    /**
     * danmaku_settings (2132017416), danmaku_advanced_settings (2132017375) and
     * danmaku_section_advanced (2132017412) are three distinct values despite their overlapping
     * names.
     */
    public static int danmaku_settings = 2132017416;

    public static int danmaku_source = 2132017417;

    public static int danmaku_speed = 2132017418;

    public static int danmaku_type_bottom = 2132017419;

    public static int danmaku_type_label = 2132017420;

    public static int danmaku_type_movie = 2132017421;

    public static int danmaku_type_scroll = 2132017422;

    public static int danmaku_type_series = 2132017423;

    public static int danmaku_type_top = 2132017424;

    public static int dca = 2132017425;

    public static int default_video_zoom = 2132017429;

    public static int desc_audio_night_mode = 2132017430;

    public static int desc_automatic_fav_songs = 2132017431;

    public static int desc_bitstream_ac3 = 2132017432;

    public static int desc_debug = 2132017433;

    public static int desc_premieres = 2132017434;

    public static int detail_badge_network = 2132017435;

    public static int detail_collection = 2132017436;

    public static int detail_continue_play = 2132017437;

    public static int detail_continue_play_episode = 2132017438;

    public static int detail_directory = 2132017439;

    public static int detail_episode_count = 2132017440;

    public static int detail_file_info = 2132017441;

    public static int detail_file_list = 2132017442;

    public static int detail_file_path_copied = 2132017443;

    public static int detail_gallery = 2132017444;

    public static int detail_gallery_all = 2132017445;

    public static int detail_hero_trailer_mute = 2132017446;

    public static int detail_hero_trailer_unmute = 2132017447;

    public static int detail_info_air_time = 2132017448;

    public static int detail_info_budget = 2132017449;

    public static int detail_info_content_rating = 2132017450;

    public static int detail_info_countries = 2132017451;

    public static int detail_info_creators = 2132017452;

    public static int detail_info_first_aired = 2132017453;

    public static int detail_info_last_aired = 2132017454;

    public static int detail_info_original_language = 2132017455;

    public static int detail_info_release_date = 2132017456;

    public static int detail_info_revenue = 2132017457;

    public static int detail_info_runtime = 2132017458;

    public static int detail_info_simkl_status = 2132017459;

    public static int detail_info_status = 2132017460;

    public static int detail_info_tagline = 2132017461;

    public static int detail_info_title = 2132017462;

    public static int detail_info_titles = 2132017463;

    public static int detail_info_total_episodes = 2132017464;

    public static int detail_keywords = 2132017465;

    /**
     * detail_lang_ar (2132017466) is separate from language_arabic (2132017921). In the same way,
     * detail_lang_zh (2132017494) is distinct from language_chinese (2132017922) and
     * settings_language_zh (2132018976), so the detail_lang_ block cannot be swapped for the
     * language_ block.
     */
    public static int detail_lang_ar = 2132017466;

    public static int detail_lang_be = 2132017467;

    public static int detail_lang_cs = 2132017468;

    public static int detail_lang_da = 2132017469;

    public static int detail_lang_de = 2132017470;

    public static int detail_lang_en = 2132017471;

    public static int detail_lang_es = 2132017472;

    public static int detail_lang_fi = 2132017473;

    public static int detail_lang_fr = 2132017474;

    public static int detail_lang_he = 2132017475;

    public static int detail_lang_hi = 2132017476;

    public static int detail_lang_hu = 2132017477;

    public static int detail_lang_id = 2132017478;

    public static int detail_lang_it = 2132017479;

    public static int detail_lang_ja = 2132017480;

    public static int detail_lang_ko = 2132017481;

    public static int detail_lang_ms = 2132017482;

    public static int detail_lang_nl = 2132017483;

    public static int detail_lang_no = 2132017484;

    public static int detail_lang_pl = 2132017485;

    public static int detail_lang_pt = 2132017486;

    public static int detail_lang_ru = 2132017487;

    public static int detail_lang_sr = 2132017488;

    public static int detail_lang_sv = 2132017489;

    public static int detail_lang_th = 2132017490;

    public static int detail_lang_tr = 2132017491;

    public static int detail_lang_uk = 2132017492;

    public static int detail_lang_vi = 2132017493;

    public static int detail_lang_zh = 2132017494;

    public static int detail_movie_recommendations = 2132017495;

    public static int detail_networks = 2132017496;

    public static int detail_no_available_media_source = 2132017497;

    public static int detail_no_overview = 2132017498;

    public static int detail_path_copied = 2132017499;

    public static int detail_popularity_boxoffice = 2132017500;

    public static int detail_popularity_budget = 2132017501;

    public static int detail_popularity_droprate = 2132017502;

    public static int detail_popularity_rank = 2132017503;

    public static int detail_popularity_title = 2132017504;

    public static int detail_production_and_networks = 2132017505;

    public static int detail_production_companies = 2132017506;

    public static int detail_release_arrow_desc = 2132017507;

    public static int detail_release_col_country = 2132017508;

    public static int detail_release_col_date = 2132017509;

    public static int detail_release_col_type = 2132017510;

    public static int detail_release_dialog_title = 2132017511;

    public static int detail_release_type_digital = 2132017512;

    public static int detail_release_type_limited = 2132017513;

    public static int detail_release_type_physical = 2132017514;

    public static int detail_release_type_premiere = 2132017515;

    public static int detail_release_type_theatrical = 2132017516;

    public static int detail_release_type_tv = 2132017517;

    public static int detail_review_open = 2132017518;

    public static int detail_review_rating = 2132017519;

    public static int detail_reviews = 2132017520;

    public static int detail_runtime_format = 2132017521;

    /**
     * detail_runtime_minutes_format (2132017522), runtime_minutes (2132018898) and
     * duration_minutes (2132017602) are three separate ids with minute-based names.
     */
    public static int detail_runtime_minutes_format = 2132017522;

    public static int detail_season_count = 2132017523;

    public static int detail_similar_recommendations = 2132017524;

    public static int detail_simkl_status_airing = 2132017525;

    public static int detail_simkl_status_upcoming = 2132017526;

    public static int detail_status_canceled = 2132017527;

    public static int detail_status_ended = 2132017528;

    public static int detail_status_in_production = 2132017529;

    public static int detail_status_pilot = 2132017530;

    public static int detail_status_planned = 2132017531;

    public static int detail_status_post_production = 2132017532;

    public static int detail_status_released = 2132017533;

    public static int detail_status_returning_series = 2132017534;

    public static int detail_title_lang_unknown = 2132017535;

    public static int detail_titles_arrow_desc = 2132017536;

    public static int detail_titles_dialog_title = 2132017537;

    public static int detail_total_episodes_format = 2132017538;

    public static int details = 2132017539;

    public static int diagnostic_log_cancel = 2132017540;

    public static int diagnostic_log_close = 2132017541;

    public static int diagnostic_log_confirm = 2132017542;

    public static int diagnostic_log_confirm_message = 2132017543;

    public static int diagnostic_log_confirm_title = 2132017544;

    public static int diagnostic_log_description = 2132017545;

    public static int diagnostic_log_export_local = 2132017546;

    public static int diagnostic_log_export_success = 2132017547;

    public static int diagnostic_log_privacy_notice = 2132017548;

    public static int diagnostic_log_progress_collecting = 2132017549;

    public static int diagnostic_log_progress_uploading = 2132017550;

    public static int diagnostic_log_retry = 2132017551;

    public static int diagnostic_log_share = 2132017552;

    public static int diagnostic_log_share_chooser_title = 2132017553;

    public static int diagnostic_log_title = 2132017554;

    public static int diagnostic_log_upload_server = 2132017555;

    public static int diagnostic_log_upload_success = 2132017556;

    public static int disable_ui_mode_warning = 2132017557;

    public static int disclaimer_agree = 2132017558;

    public static int disclaimer_clause_1 = 2132017559;

    public static int disclaimer_clause_2 = 2132017560;

    public static int disclaimer_clause_3 = 2132017561;

    public static int disclaimer_disagree = 2132017562;

    public static int disclaimer_intro = 2132017563;

    public static int disclaimer_title = 2132017564;

    public static int discover_add_source_hint = 2132017565;

    public static int discover_ai_mode_toggle = 2132017566;

    public static int discover_ai_summary_active = 2132017567;

    public static int discover_ai_summary_fallback = 2132017568;

    public static int discover_ai_summary_fallback_emby = 2132017569;

    public static int discover_ai_summary_fallback_empty = 2132017570;

    public static int discover_clear_search = 2132017571;

    public static int discover_empty_subtitle = 2132017572;

    public static int discover_empty_title = 2132017573;

    public static int discover_error_login_expired = 2132017574;

    public static int discover_error_network_failed = 2132017575;

    public static int discover_error_search_failed = 2132017576;

    public static int discover_loading_content = 2132017577;

    public static int discover_local_source = 2132017578;

    public static int discover_mdblist_source = 2132017579;

    public static int discover_no_recommendations = 2132017580;

    public static int discover_popular_searches = 2132017581;

    public static int discover_rankings_source = 2132017582;

    public static int discover_search = 2132017583;

    public static int discover_search_category_ai = 2132017584;

    public static int discover_search_category_media = 2132017585;

    public static int discover_search_category_people = 2132017586;

    public static int discover_search_placeholder = 2132017587;

    public static int discover_search_placeholder_ai = 2132017588;

    public static int discover_search_placeholder_mdblist = 2132017589;

    public static int discover_search_placeholder_media = 2132017590;

    public static int discover_search_placeholder_people = 2132017591;

    public static int discover_search_placeholder_rankings = 2132017592;

    public static int discover_search_results = 2132017593;

    public static int discovered_servers_empty = 2132017594;

    public static int discovered_servers_title = 2132017595;

    public static int dolby_atmos = 2132017596;

    public static int dolby_vision = 2132017597;

    /**
     * dts_hd (2132017599) and dts_x (2132017600) are adjacent values, and both are distinct from
     * dca (2132017425).
     */
    public static int dts_hd = 2132017599;

    public static int dts_x = 2132017600;

    /**
     * duration_hours_minutes (2132017601) and runtime_hours_minutes (2132018897) are different
     * values, 1296 apart.
     */
    public static int duration_hours_minutes = 2132017601;

    public static int duration_minutes = 2132017602;

    public static int eac3 = 2132017618;

    public static int enable_playback_module_description = 2132017619;

    public static int enable_reactive_homepage = 2132017620;

    public static int enable_smart_view = 2132017621;

    public static int enable_smart_view_description = 2132017622;

    public static int end_of_list = 2132017623;

    public static int enhancement_enabled = 2132017624;

    public static int enhancement_strength = 2132017625;

    public static int enhancement_strength_gentle = 2132017626;

    public static int enhancement_strength_intense = 2132017627;

    public static int enhancement_title = 2132017628;

    public static int enhancement_turn_off = 2132017629;

    public static int enhancement_turn_on = 2132017630;

    public static int enhancement_unavailable = 2132017631;

    public static int episode_airs_on = 2132017632;

    public static int episode_group_format = 2132017633;

    public static int episode_list = 2132017634;

    public static int episode_list_button = 2132017635;

    public static int episode_list_title = 2132017636;

    public static int episode_list_with_count = 2132017637;

    public static int episode_missing = 2132017638;

    public static int episode_missing_message = 2132017639;

    public static int episode_missing_message_2 = 2132017640;

    public static int episode_name_special = 2132017641;

    public static int episode_not_collected = 2132017642;

    public static int episode_number = 2132017643;

    public static int episode_overview_empty = 2132017644;

    public static int episode_panel_all = 2132017645;

    public static int episode_panel_close = 2132017646;

    public static int episode_panel_load_error = 2132017647;

    public static int episode_panel_now_playing = 2132017648;

    public static int episode_panel_retry = 2132017649;

    public static int episode_panel_season = 2132017650;

    public static int episode_panel_title = 2132017651;

    public static int episode_panel_watched = 2132017652;

    public static int episode_season_number = 2132017653;

    public static int episode_select = 2132017654;

    public static int episode_select_title = 2132017655;

    public static int episode_single_format = 2132017656;

    /**
     * The general error_ ids are separate from the source-specific ones. For example,
     * error_auth_expired (2132017659) differs from baidu_error_auth_expired (2132017263),
     * guangya_error_auth_expired (2132017855) and pan123_error_auth_expired (2132018664).
     */
    public static int error_access_denied = 2132017658;

    public static int error_auth_expired = 2132017659;

    public static int error_cannot_connect_server = 2132017660;

    public static int error_connection_failed = 2132017661;

    public static int error_connection_timeout = 2132017662;

    public static int error_data_load_exception = 2132017663;

    public static int error_data_parse_failed = 2132017664;

    public static int error_emby_connect_failed = 2132017665;

    public static int error_host_unresolved = 2132017666;

    /**
     * error_load_failed (2132017668) and load_failed (2132018233) are distinct values, so one does
     * not match a check against the other.
     */
    public static int error_load_failed = 2132017668;

    public static int error_load_failed_retry = 2132017669;

    public static int error_load_retry = 2132017670;

    /**
     * error_login_expired (2132017671) is not discover_error_login_expired (2132017574). Likewise,
     * error_network_failed (2132017692) is not discover_error_network_failed (2132017575).
     */
    public static int error_login_expired = 2132017671;

    public static int error_media_not_found = 2132017672;

    public static int error_media_source_not_exist = 2132017673;

    public static int error_network_error = 2132017691;

    public static int error_network_failed = 2132017692;

    public static int error_network_request_failed = 2132017693;

    public static int error_network_timeout = 2132017694;

    public static int error_network_unavailable = 2132017695;

    public static int error_permission_denied = 2132017696;

    public static int error_server_error = 2132017697;

    public static int error_unauthorized = 2132017698;

    /**
     * fast_forward (2132017758) and player_seek_forward (2132018727) are separate fields, as are
     * rewind (2132018896) and player_seek_backward (2132018726).
     */
    public static int fast_forward = 2132017758;

    public static int feedback_add_image = 2132017759;

    public static int feedback_attach_log = 2132017760;

    public static int feedback_char_count = 2132017761;

    public static int feedback_contact = 2132017762;

    public static int feedback_contact_placeholder = 2132017763;

    public static int feedback_content_placeholder = 2132017764;

    public static int feedback_image_description = 2132017765;

    public static int feedback_image_error = 2132017766;

    public static int feedback_images = 2132017767;

    public static int feedback_invalid_response = 2132017768;

    public static int feedback_log_description = 2132017769;

    public static int feedback_network_error = 2132017770;

    public static int feedback_page_subtitle = 2132017771;

    public static int feedback_rate_limited = 2132017772;

    public static int feedback_remove_image = 2132017773;

    public static int feedback_section_description = 2132017774;

    public static int feedback_section_extra = 2132017775;

    public static int feedback_server_error = 2132017776;

    public static int feedback_submit = 2132017777;

    public static int feedback_submitting = 2132017778;

    public static int feedback_success_message = 2132017779;

    public static int feedback_success_ok = 2132017780;

    public static int feedback_success_title = 2132017781;

    public static int feedback_title = 2132017782;

    public static int feedback_too_large = 2132017783;

    public static int feedback_type_bug = 2132017784;

    public static int feedback_type_feature = 2132017785;

    public static int feedback_type_other = 2132017786;

    public static int file_info_collapse = 2132017787;

    public static int file_info_expand = 2132017788;

    public static int files_add_source = 2132017789;

    public static int files_copy_all = 2132017790;

    public static int files_copy_all_button = 2132017791;

    public static int files_copy_path = 2132017792;

    public static int files_deep_reasoning_done = 2132017793;

    public static int files_deep_reasoning_in_progress = 2132017794;

    public static int files_delete = 2132017795;

    public static int files_delete_source_action = 2132017796;

    public static int files_delete_source_message = 2132017797;

    public static int files_delete_source_title = 2132017798;

    public static int files_edit_source = 2132017799;

    public static int files_empty_hint = 2132017800;

    public static int files_error_scan_network = 2132017801;

    public static int files_error_smb_parse = 2132017802;

    public static int files_failed_time = 2132017803;

    public static int files_fast_scrape_done = 2132017804;

    public static int files_file_type_icon = 2132017805;

    public static int files_folder_icon = 2132017806;

    public static int files_more_options = 2132017807;

    public static int files_no_scrape_failures = 2132017808;

    public static int files_scan_complete = 2132017809;

    public static int files_scan_failed = 2132017810;

    public static int files_scan_new_and_ai_scrape = 2132017811;

    public static int files_scanning = 2132017812;

    public static int files_scanning_with_scraping = 2132017813;

    public static int files_scrape_failed_list_title = 2132017814;

    public static int files_scrape_stats_failed = 2132017815;

    public static int files_scrape_stats_failed_skipped = 2132017816;

    public static int files_scrape_stats_reasoning_pending = 2132017817;

    public static int files_scrape_status_pending_reasoning = 2132017818;

    public static int files_scrape_status_reasoning_failed = 2132017819;

    public static int files_scrape_status_success = 2132017820;

    public static int files_scraping = 2132017821;

    public static int files_start_ai_scrape = 2132017822;

    public static int files_start_scan_and_ai_scrape = 2132017823;

    public static int files_title = 2132017824;

    public static int files_video_count = 2132017825;

    public static int genre_action = 2132017826;

    public static int genre_adventure = 2132017827;

    public static int genre_animation = 2132017828;

    public static int genre_biography = 2132017829;

    public static int genre_category_title = 2132017830;

    public static int genre_comedy = 2132017831;

    public static int genre_crime = 2132017832;

    public static int genre_drama = 2132017833;

    public static int genre_fantasy = 2132017834;

    public static int genre_horror = 2132017835;

    public static int genre_music = 2132017836;

    public static int genre_mystery = 2132017837;

    public static int genre_romance = 2132017838;

    public static int genre_scifi = 2132017839;

    public static int genre_thriller = 2132017840;

    public static int genre_war = 2132017841;

    /**
     * got_it (2132017842) is the counterpart of btn_got_it (2132017281) but holds a different
     * value, 561 higher.
     */
    public static int got_it = 2132017842;

    public static int grid_direction = 2132017843;

    public static int grid_direction_horizontal = 2132017844;

    public static int grid_direction_vertical = 2132017845;

    public static int guangya_add_source_desc = 2132017846;

    public static int guangya_add_source_title = 2132017847;

    public static int guangya_auth_denied = 2132017848;

    public static int guangya_auth_expired = 2132017849;

    public static int guangya_auth_hint_confirm = 2132017850;

    public static int guangya_auth_hint_message = 2132017851;

    public static int guangya_auth_hint_title = 2132017852;

    public static int guangya_auth_success = 2132017853;

    public static int guangya_auth_waiting = 2132017854;

    public static int guangya_error_auth_expired = 2132017855;

    public static int guangya_error_file_inaccessible = 2132017856;

    public static int guangya_error_file_not_found = 2132017857;

    public static int guangya_error_network = 2132017858;

    public static int guangya_error_rate_limit = 2132017859;

    public static int guangya_error_vip_required = 2132017860;

    public static int guangya_pan = 2132017861;

    /**
     * help (2132017862) and help_title (2132017876) are separate values, 14 apart.
     */
    public static int help = 2132017862;

    public static int help_add_form_link = 2132017863;

    public static int help_files_link = 2132017864;

    public static int help_files_list_link = 2132017865;

    public static int help_files_subtitle = 2132017866;

    public static int help_files_title = 2132017867;

    public static int help_home_go_files = 2132017868;

    public static int help_home_step1 = 2132017869;

    public static int help_home_step2 = 2132017870;

    public static int help_home_step3 = 2132017871;

    public static int help_home_title = 2132017872;

    public static int help_home_view = 2132017873;

    public static int help_load_failed = 2132017874;

    /**
     * help_retry (2132017875) differs from retry (2132018895), error_load_retry (2132017670) and
     * trailer_retry (2132019141).
     */
    public static int help_retry = 2132017875;

    public static int help_title = 2132017876;

    public static int hero_pull_to_refresh = 2132017877;

    public static int home_documentaries = 2132017879;

    public static int home_empty_action = 2132017880;

    public static int home_movies = 2132017881;

    public static int home_prefs = 2132017882;

    public static int home_recently_added = 2132017883;

    public static int home_recommendation_for_you = 2132017884;

    public static int home_recommendation_retry = 2132017885;

    public static int home_section_active_recordings = 2132017886;

    public static int home_section_i = 2132017887;

    public static int home_section_latest_media = 2132017888;

    public static int home_section_library = 2132017889;

    public static int home_section_library_small = 2132017890;

    public static int home_section_livetv = 2132017891;

    public static int home_section_local_media_grid = 2132017892;

    public static int home_section_next_up = 2132017893;

    public static int home_section_none = 2132017894;

    public static int home_section_resume = 2132017895;

    public static int home_section_resume_audio = 2132017896;

    public static int home_section_resume_book = 2132017897;

    public static int home_sections = 2132017898;

    public static int home_series = 2132017899;

    public static int image_size_large = 2132017901;

    public static int image_size_medium = 2132017902;

    public static int image_size_small = 2132017903;

    public static int image_size_smallest = 2132017904;

    public static int image_size_xlarge = 2132017905;

    public static int image_type_banner = 2132017906;

    public static int image_type_poster = 2132017907;

    public static int image_type_thumbnail = 2132017908;

    public static int indicator_subtitles = 2132017911;

    public static int indicator_subtitles_hearing_impaired = 2132017912;

    public static int input_password = 2132017913;

    public static int input_username = 2132017914;

    public static int item_delete_confirm_message = 2132017915;

    public static int item_delete_confirm_title = 2132017916;

    public static int item_deleted = 2132017917;

    public static int item_deletion_failed = 2132017918;

    public static int just_one = 2132017920;

    /**
     * language_ fields form a separate block from detail_lang_ and settings_language_. For
     * example, language_english (2132017925) is not detail_lang_en (2132017471) or
     * settings_language_en (2132018975).
     */
    public static int language_arabic = 2132017921;

    public static int language_chinese = 2132017922;

    public static int language_chinese_simplified = 2132017923;

    public static int language_chinese_traditional = 2132017924;

    public static int language_english = 2132017925;

    public static int language_french = 2132017926;

    public static int language_german = 2132017927;

    public static int language_hindi = 2132017928;

    public static int language_italian = 2132017929;

    public static int language_japanese = 2132017930;

    public static int language_korean = 2132017931;

    public static int language_portuguese = 2132017932;

    public static int language_russian = 2132017933;

    public static int language_spanish = 2132017934;

    public static int language_thai = 2132017935;

    public static int language_unknown = 2132017936;

    public static int language_vietnamese = 2132017937;

    public static int last_use = 2132017938;

    /**
     * Java names are case-sensitive, so lbl_Reset is used exactly as written. Its value
     * (2132017977) is distinct from subtitle_settings_reset (2132019088) and subtitle_reset_short
     * (2132019062).
     */
    public static int lbl_Reset = 2132017977;

    public static int lbl__continuing = 2132017978;

    public static int lbl_add_favorite = 2132017979;

    public static int lbl_add_to_queue = 2132017980;

    public static int lbl_additional_parts = 2132017981;

    public static int lbl_album = 2132017982;

    public static int lbl_album_artists = 2132017983;

    public static int lbl_album_name = 2132017984;

    public static int lbl_albums = 2132017985;

    public static int lbl_all_items = 2132017986;

    public static int lbl_always = 2132017987;

    public static int lbl_artists = 2132017988;

    public static int lbl_at_any_time = 2132017989;

    public static int lbl_audio_output = 2132017990;

    public static int lbl_audio_track = 2132017991;

    public static int lbl_auto_crop = 2132017992;

    public static int lbl_begin_padding = 2132017993;

    public static int lbl_bitstream_ac3 = 2132017994;

    public static int lbl_born = 2132017995;

    public static int lbl_bracket_unknown = 2132017996;

    public static int lbl_by_letter = 2132017997;

    public static int lbl_by_name = 2132017998;

    /**
     * lbl_cancel (2132017999) and btn_cancel (2132017280) are two separate ids, so they are not
     * interchangeable where the number matters.
     */
    public static int lbl_cancel = 2132017999;

    public static int lbl_cancel_recording = 2132018000;

    public static int lbl_cancel_series = 2132018001;

    public static int lbl_cast_crew = 2132018002;

    public static int lbl_chapters = 2132018003;

    public static int lbl_clear_queue = 2132018004;

    public static int lbl_collections = 2132018005;

    public static int lbl_colored_backgrounds = 2132018006;

    public static int lbl_coming_up = 2132018007;

    public static int lbl_community_rating = 2132018008;

    public static int lbl_continue_watching = 2132018009;

    public static int lbl_critic_rating = 2132018010;

    public static int lbl_date_added = 2132018011;

    public static int lbl_delete = 2132018012;

    public static int lbl_direct_stream_live = 2132018013;

    public static int lbl_directed_by = 2132018014;

    public static int lbl_director = 2132018015;

    public static int lbl_display_preferences = 2132018016;

    public static int lbl_empty = 2132018017;

    public static int lbl_enable_cinema_mode = 2132018018;

    public static int lbl_enable_debug = 2132018019;

    public static int lbl_end_padding = 2132018020;

    public static int lbl_ended = 2132018021;

    public static int lbl_ends = 2132018022;

    public static int lbl_enter_server_address = 2132018023;

    public static int lbl_episode_not_record = 2132018024;

    public static int lbl_episode_number = 2132018025;

    public static int lbl_episode_range = 2132018026;

    public static int lbl_episodes = 2132018027;

    public static int lbl_exit = 2132018028;

    public static int lbl_favorite = 2132018029;

    public static int lbl_favorite_channels = 2132018030;

    public static int lbl_favorites = 2132018031;

    public static int lbl_filters = 2132018032;

    public static int lbl_fit = 2132018033;

    public static int lbl_from = 2132018034;

    public static int lbl_from_beginning = 2132018035;

    public static int lbl_genres = 2132018036;

    public static int lbl_goto_now_playing = 2132018037;

    public static int lbl_goto_series = 2132018038;

    public static int lbl_guest_stars = 2132018039;

    public static int lbl_guide_option_number = 2132018040;

    public static int lbl_guide_option_played = 2132018041;

    public static int lbl_hd_programs = 2132018042;

    public static int lbl_hidden = 2132018043;

    public static int lbl_hide_unwatched_count = 2132018044;

    public static int lbl_hide_watched_checkmark = 2132018045;

    public static int lbl_home = 2132018046;

    public static int lbl_image_size = 2132018047;

    public static int lbl_image_type = 2132018048;

    public static int lbl_in_x_days = 2132018049;

    public static int lbl_instant_mix = 2132018050;

    public static int lbl_item = 2132018051;

    public static int lbl_items = 2132018052;

    public static int lbl_just_this_once = 2132018053;

    public static int lbl_kids = 2132018054;

    public static int lbl_last_played = 2132018055;

    public static int lbl_latest = 2132018056;

    public static int lbl_latest_in = 2132018057;

    public static int lbl_live = 2132018058;

    public static int lbl_live_broadcasts = 2132018059;

    public static int lbl_live_tv_guide = 2132018060;

    public static int lbl_load_channels = 2132018061;

    public static int lbl_load_guide_data = 2132018062;

    public static int lbl_loading_elipses = 2132018063;

    public static int lbl_manage_servers = 2132018064;

    public static int lbl_mark_played = 2132018065;

    public static int lbl_mark_unplayed = 2132018066;

    public static int lbl_menu = 2132018067;

    public static int lbl_more_like_this = 2132018068;

    public static int lbl_movies = 2132018069;

    public static int lbl_my_media = 2132018070;

    public static int lbl_name = 2132018071;

    public static int lbl_name_date = 2132018072;

    public static int lbl_never = 2132018073;

    public static int lbl_new = 2132018074;

    public static int lbl_new_episodes = 2132018075;

    public static int lbl_new_only = 2132018076;

    public static int lbl_new_premieres = 2132018077;

    public static int lbl_news = 2132018078;

    public static int lbl_next_episode = 2132018079;

    public static int lbl_next_item = 2132018080;

    public static int lbl_next_up = 2132018081;

    public static int lbl_next_up_extended = 2132018082;

    public static int lbl_next_up_minimal = 2132018083;

    public static int lbl_no = 2132018084;

    public static int lbl_no_items = 2132018085;

    public static int lbl_no_local_media = 2132018086;

    public static int lbl_no_recordings = 2132018087;

    public static int lbl_none = 2132018088;

    public static int lbl_now_playing = 2132018089;

    public static int lbl_now_playing_album = 2132018090;

    public static int lbl_now_playing_track = 2132018091;

    public static int lbl_ok = 2132018092;

    public static int lbl_on = 2132018093;

    public static int lbl_on_any_channel = 2132018094;

    public static int lbl_on_channel = 2132018095;

    public static int lbl_on_now = 2132018096;

    public static int lbl_on_schedule = 2132018097;

    public static int lbl_only_new_episodes = 2132018098;

    public static int lbl_open = 2132018099;

    public static int lbl_open_album = 2132018100;

    public static int lbl_open_artist = 2132018101;

    public static int lbl_other = 2132018102;

    public static int lbl_other_channels = 2132018103;

    public static int lbl_other_options = 2132018104;

    public static int lbl_pause = 2132018105;

    public static int lbl_people = 2132018106;

    public static int lbl_play = 2132018107;

    public static int lbl_play_all = 2132018108;

    public static int lbl_play_first_unwatched = 2132018109;

    public static int lbl_play_from_here = 2132018110;

    public static int lbl_play_next_up = 2132018111;

    public static int lbl_play_trailers = 2132018112;

    public static int lbl_playback_control_ends = 2132018113;

    public static int lbl_playback_speed = 2132018114;

    public static int lbl_playlists = 2132018115;

    public static int lbl_premier_date = 2132018116;

    public static int lbl_premiere = 2132018117;

    public static int lbl_premieres = 2132018118;

    public static int lbl_prev_item = 2132018119;

    public static int lbl_previous_episode = 2132018120;

    public static int lbl_program_ended = 2132018121;

    public static int lbl_programs = 2132018122;

    public static int lbl_quality_profile = 2132018123;

    public static int lbl_rating = 2132018124;

    public static int lbl_recent_recordings = 2132018125;

    public static int lbl_record = 2132018126;

    public static int lbl_record_all = 2132018127;

    public static int lbl_record_any_channel = 2132018128;

    public static int lbl_record_any_time = 2132018129;

    public static int lbl_record_only_new = 2132018130;

    public static int lbl_record_series = 2132018131;

    public static int lbl_recorded_tv = 2132018132;

    public static int lbl_recordings = 2132018133;

    public static int lbl_refresh_switching = 2132018134;

    public static int lbl_remove = 2132018135;

    public static int lbl_remove_favorite = 2132018136;

    public static int lbl_remove_from_queue = 2132018137;

    public static int lbl_remove_server = 2132018138;

    public static int lbl_remove_user_content = 2132018139;

    public static int lbl_remove_users = 2132018140;

    public static int lbl_repeat = 2132018141;

    public static int lbl_repeat_episodes = 2132018142;

    public static int lbl_repeat_options = 2132018143;

    public static int lbl_resume_from = 2132018144;

    public static int lbl_resume_preroll = 2132018145;

    public static int lbl_runs = 2132018146;

    public static int lbl_runtime = 2132018147;

    public static int lbl_save = 2132018148;

    public static int lbl_schedule = 2132018149;

    public static int lbl_sd = 2132018150;

    public static int lbl_search = 2132018151;

    public static int lbl_search_hint = 2132018152;

    public static int lbl_season_number = 2132018153;

    public static int lbl_seasons = 2132018154;

    public static int lbl_select_date = 2132018155;

    public static int lbl_series = 2132018156;

    public static int lbl_series_recordings = 2132018157;

    public static int lbl_series_settings = 2132018158;

    public static int lbl_server = 2132018159;

    /**
     * lbl_settings (2132018160) is one of several settings-named ids: settings is 2132018939,
     * settings_label 2132018972, settings_title 2132019002 and tab_settings 2132019103. Each has
     * its own value.
     */
    public static int lbl_settings = 2132018160;

    public static int lbl_show_backdrop = 2132018161;

    public static int lbl_show_indicators = 2132018162;

    public static int lbl_show_premieres = 2132018163;

    public static int lbl_showing = 2132018164;

    public static int lbl_shuffle_all = 2132018165;

    public static int lbl_shuffle_queue = 2132018166;

    public static int lbl_sign_in = 2132018167;

    public static int lbl_sign_out = 2132018168;

    public static int lbl_sign_out_content = 2132018169;

    public static int lbl_similar_items_library = 2132018170;

    public static int lbl_song = 2132018171;

    public static int lbl_song_title = 2132018172;

    public static int lbl_songs = 2132018173;

    public static int lbl_sort_by = 2132018174;

    public static int lbl_sorted_by = 2132018175;

    public static int lbl_special = 2132018176;

    public static int lbl_specials = 2132018177;

    public static int lbl_sports = 2132018178;

    public static int lbl_stars = 2132018179;

    public static int lbl_start_end_on_schedule = 2132018180;

    public static int lbl_start_favorites = 2132018181;

    public static int lbl_starting_early_ending_after = 2132018182;

    public static int lbl_starting_early_ending_on_schedule = 2132018183;

    public static int lbl_starting_on_schedule_ending_after = 2132018184;

    public static int lbl_starting_with = 2132018185;

    public static int lbl_status = 2132018186;

    public static int lbl_still_watching_default = 2132018187;

    public static int lbl_still_watching_long = 2132018188;

    public static int lbl_still_watching_short = 2132018189;

    public static int lbl_still_watching_very_long = 2132018190;

    public static int lbl_stretch = 2132018191;

    public static int lbl_subtitle_background_color = 2132018192;

    public static int lbl_subtitle_delay = 2132018193;

    public static int lbl_subtitle_text_color = 2132018194;

    public static int lbl_subtitle_text_stroke_color = 2132018195;

    public static int lbl_subtitle_track = 2132018196;

    public static int lbl_suggested = 2132018197;

    public static int lbl_switch_user = 2132018198;

    public static int lbl_time_range = 2132018199;

    public static int lbl_today = 2132018200;

    public static int lbl_tomatoes = 2132018201;

    public static int lbl_tomorrow = 2132018202;

    public static int lbl_trailer = 2132018203;

    public static int lbl_trailers = 2132018204;

    public static int lbl_tune_to_channel = 2132018205;

    public static int lbl_tv_channel_status = 2132018206;

    public static int lbl_tv_filter_status = 2132018207;

    public static int lbl_tv_queuing = 2132018208;

    public static int lbl_tv_series = 2132018209;

    public static int lbl_unknown_key = 2132018210;

    public static int lbl_unwatched = 2132018211;

    public static int lbl_upcoming = 2132018212;

    public static int lbl_use_series_thumbnails = 2132018213;

    public static int lbl_use_series_thumbnails_description = 2132018214;

    public static int lbl_user_last_used = 2132018215;

    public static int lbl_user_server = 2132018216;

    public static int lbl_valid_server_address = 2132018217;

    public static int lbl_videos = 2132018218;

    public static int lbl_views = 2132018219;

    public static int lbl_watched = 2132018220;

    public static int lbl_yes = 2132018221;

    public static int lbl_zoom = 2132018222;

    public static int license_artifact = 2132018223;

    public static int license_author = 2132018224;

    public static int license_description = 2132018225;

    public static int license_license = 2132018226;

    public static int license_repository = 2132018227;

    public static int license_version = 2132018228;

    public static int license_website = 2132018229;

    public static int licenses_link = 2132018230;

    public static int licenses_link_description = 2132018231;

    public static int live_tv_preferences = 2132018232;

    /**
     * load_failed (2132018233) is separate from error_load_failed (2132017668),
     * mdblist_load_failed (2132018347) and ranking_load_failed (2132018869).
     */
    public static int load_failed = 2132018233;

    /**
     * loading (2132018234) differs from lbl_loading_elipses (2132018063) and trailer_loading
     * (2132019130). The misspelled name lbl_loading_elipses must be referenced exactly as
     * declared.
     */
    public static int loading = 2132018234;

    public static int local_sources = 2132018235;

    public static int login_authenticating = 2132018236;

    public static int login_connect_to = 2132018237;

    public static int login_help_description = 2132018238;

    public static int login_help_title = 2132018239;

    public static int login_invalid_credentials = 2132018240;

    public static int login_other_options = 2132018241;

    public static int login_quickconnect_step_1 = 2132018242;

    public static int login_quickconnect_step_2 = 2132018243;

    public static int login_quickconnect_step_3 = 2132018244;

    public static int login_server_unavailable = 2132018245;

    public static int login_username_field_empty = 2132018246;

    /**
     * mark_watched (2132018320), lbl_mark_played (2132018065) and continue_watching_mark_watched
     * (2132017321) are three distinct values with similar names.
     */
    public static int mark_watched = 2132018320;

    public static int mark_watched_message = 2132018321;

    public static int mdblist_detail_load_failed = 2132018344;

    public static int mdblist_hot_title = 2132018345;

    public static int mdblist_item_count = 2132018346;

    public static int mdblist_load_failed = 2132018347;

    public static int mdblist_mixed = 2132018348;

    public static int mdblist_movie = 2132018349;

    public static int mdblist_open_detail_failed = 2132018350;

    public static int mdblist_retry = 2132018351;

    public static int mdblist_search_empty = 2132018352;

    public static int mdblist_search_failed = 2132018353;

    public static int mdblist_tv = 2132018354;

    public static int media_badge_media_info_title = 2132018361;

    public static int media_badge_settings_preview_caption = 2132018362;

    public static int media_badge_settings_rating_region = 2132018363;

    public static int media_badge_settings_rating_region_note = 2132018364;

    public static int media_badge_settings_region_auto = 2132018365;

    public static int media_badge_settings_style = 2132018366;

    public static int media_badge_settings_style_note = 2132018367;

    public static int media_badge_settings_subtitle = 2132018368;

    public static int media_badge_settings_title = 2132018369;

    public static int media_badge_style_brand = 2132018370;

    public static int media_badge_style_gradient = 2132018371;

    public static int media_badge_style_minimal = 2132018372;

    public static int media_sort_curated_original = 2132018373;

    public static int media_sort_curated_rating = 2132018374;

    public static int media_sort_curated_year = 2132018375;

    public static int media_type_audio = 2132018376;

    public static int media_type_documentary = 2132018377;

    public static int media_type_episode = 2132018378;

    public static int media_type_movie = 2132018379;

    public static int media_type_music = 2132018380;

    public static int media_type_tv_series = 2132018381;

    public static int media_type_unknown = 2132018382;

    public static int membership_1080p = 2132018383;

    public static int membership_2_units = 2132018384;

    public static int membership_4k = 2132018385;

    public static int membership_activate_now = 2132018386;

    public static int membership_agreement_prompt = 2132018387;

    public static int membership_benefit = 2132018388;

    public static int membership_benefit_advanced_settings = 2132018389;

    public static int membership_benefit_ai = 2132018390;

    public static int membership_benefit_ai_deep_scrape = 2132018391;

    public static int membership_benefit_ai_playlist = 2132018392;

    public static int membership_benefit_ai_search = 2132018393;

    public static int membership_benefit_cloud_sync = 2132018394;

    public static int membership_benefit_danmaku_advanced = 2132018395;

    public static int membership_benefit_favorite_sync = 2132018396;

    public static int membership_benefit_lifetime_update = 2132018397;

    public static int membership_benefit_multi_device = 2132018398;

    public static int membership_benefit_playback = 2132018399;

    public static int membership_benefit_playback_section = 2132018400;

    public static int membership_benefit_resolution = 2132018401;

    public static int membership_benefit_server_sync = 2132018402;

    public static int membership_benefit_skip_intro_outro = 2132018403;

    public static int membership_benefit_subtitle_style = 2132018404;

    public static int membership_benefits_compare = 2132018405;

    public static int membership_benefits_note = 2132018406;

    public static int membership_buy_now = 2132018407;

    public static int membership_buy_now_plan = 2132018408;

    public static int membership_card_cta_lifetime = 2132018409;

    public static int membership_card_cta_upgrade_trial = 2132018410;

    public static int membership_card_cta_view = 2132018411;

    public static int membership_card_style = 2132018412;

    public static int membership_card_style_aurora = 2132018413;

    public static int membership_card_style_cinema = 2132018414;

    public static int membership_card_style_classic = 2132018415;

    public static int membership_card_style_geometric = 2132018416;

    public static int membership_card_style_hint = 2132018417;

    public static int membership_card_style_holographic = 2132018418;

    public static int membership_card_style_liquid = 2132018419;

    public static int membership_center_title = 2132018420;

    public static int membership_check = 2132018421;

    public static int membership_compare_title = 2132018422;

    public static int membership_compare_url = 2132018423;

    public static int membership_dash = 2132018424;

    public static int membership_dialog_confirm_failed = 2132018425;

    public static int membership_dialog_order_closed = 2132018426;

    public static int membership_dialog_order_closed_message = 2132018427;

    public static int membership_dialog_order_refunded = 2132018428;

    public static int membership_dialog_order_refunded_message = 2132018429;

    public static int membership_dialog_payment_confirming = 2132018430;

    public static int membership_dialog_payment_confirming_message = 2132018431;

    public static int membership_dialog_payment_failed = 2132018432;

    public static int membership_dialog_payment_failed_message = 2132018433;

    public static int membership_dialog_payment_success = 2132018434;

    public static int membership_dialog_payment_success_message = 2132018435;

    public static int membership_error_confirm_payment = 2132018436;

    public static int membership_error_create_order = 2132018437;

    public static int membership_error_select_plan = 2132018438;

    public static int membership_error_session_expired = 2132018439;

    public static int membership_expire_date = 2132018440;

    public static int membership_expired_on = 2132018441;

    public static int membership_expires_on = 2132018442;

    public static int membership_file_source = 2132018443;

    public static int membership_file_source_limit = 2132018444;

    public static int membership_join_subtitle = 2132018445;

    public static int membership_join_title = 2132018446;

    public static int membership_limit_later = 2132018447;

    public static int membership_limit_message = 2132018448;

    public static int membership_limit_open = 2132018449;

    public static int membership_limit_title = 2132018450;

    public static int membership_limited = 2132018451;

    public static int membership_login_for_trial = 2132018452;

    public static int membership_login_for_trial_bonus = 2132018453;

    public static int membership_login_to_activate = 2132018454;

    public static int membership_member = 2132018455;

    public static int membership_no_purchase_history = 2132018456;

    public static int membership_order_amount = 2132018457;

    public static int membership_order_channel = 2132018458;

    public static int membership_order_no = 2132018459;

    public static int membership_order_time = 2132018460;

    public static int membership_pay_now_amount = 2132018461;

    public static int membership_payment_abandon_confirm = 2132018462;

    public static int membership_payment_abandon_message = 2132018463;

    public static int membership_payment_abandon_title = 2132018464;

    public static int membership_payment_alipay = 2132018465;

    public static int membership_payment_alipay_canceled = 2132018466;

    public static int membership_payment_alipay_failed = 2132018467;

    public static int membership_payment_alipay_network = 2132018468;

    public static int membership_payment_alipay_sdk_failed = 2132018469;

    public static int membership_payment_alipay_unavailable = 2132018470;

    public static int membership_payment_check_later = 2132018471;

    public static int membership_payment_closed = 2132018472;

    public static int membership_payment_confirming = 2132018473;

    public static int membership_payment_continue = 2132018474;

    public static int membership_payment_create_retry = 2132018475;

    public static int membership_payment_dismiss = 2132018476;

    public static int membership_payment_douyin = 2132018477;

    public static int membership_payment_douyin_canceled = 2132018478;

    public static int membership_payment_douyin_confirming = 2132018479;

    public static int membership_payment_douyin_failed = 2132018480;

    public static int membership_payment_douyin_install = 2132018481;

    public static int membership_payment_douyin_launch_failed = 2132018482;

    public static int membership_payment_douyin_not_installed = 2132018483;

    public static int membership_payment_douyin_unavailable = 2132018484;

    public static int membership_payment_entitlement_pending = 2132018485;

    public static int membership_payment_error_status = 2132018486;

    /**
     * membership_payment_failed (2132018487) is distinct from membership_payment_status_failed
     * (2132018501), membership_dialog_payment_failed (2132018432) and its _message partner
     * (2132018433). Each is looked up by its own number.
     */
    public static int membership_payment_failed = 2132018487;

    public static int membership_payment_google_pending = 2132018488;

    public static int membership_payment_method_title = 2132018489;

    public static int membership_payment_paid = 2132018490;

    public static int membership_payment_pending = 2132018491;

    public static int membership_payment_pending_confirmation = 2132018492;

    public static int membership_payment_processing = 2132018493;

    public static int membership_payment_query_again = 2132018494;

    public static int membership_payment_received = 2132018495;

    public static int membership_payment_refunded = 2132018496;

    public static int membership_payment_sheet_close = 2132018497;

    public static int membership_payment_sheet_plan = 2132018498;

    public static int membership_payment_sheet_title = 2132018499;

    public static int membership_payment_status_closed = 2132018500;

    public static int membership_payment_status_failed = 2132018501;

    public static int membership_payment_status_refunded = 2132018502;

    public static int membership_payment_switch_blocked = 2132018503;

    public static int membership_payment_switch_to = 2132018504;

    public static int membership_payment_switching = 2132018505;

    public static int membership_plan_best_value = 2132018506;

    public static int membership_plan_flexible_subtitle = 2132018507;

    public static int membership_plan_lifetime_subtitle = 2132018508;

    public static int membership_plan_name_lifetime = 2132018509;

    public static int membership_plan_name_monthly = 2132018510;

    public static int membership_plan_name_yearly = 2132018511;

    public static int membership_plan_recommended = 2132018512;

    public static int membership_plan_yearly_subtitle = 2132018513;

    public static int membership_privacy_policy = 2132018514;

    public static int membership_privacy_policy_url = 2132018515;

    public static int membership_protocol_support = 2132018516;

    public static int membership_purchase_history = 2132018517;

    public static int membership_regular_user = 2132018518;

    public static int membership_restore_google_play = 2132018519;

    public static int membership_status_active = 2132018520;

    public static int membership_status_expired = 2132018521;

    public static int membership_status_label = 2132018522;

    public static int membership_status_non_member = 2132018523;

    public static int membership_status_revoked = 2132018524;

    public static int membership_status_sync_failed = 2132018525;

    public static int membership_status_trialing = 2132018526;

    public static int membership_trial_remaining_days = 2132018527;

    public static int membership_unlimited = 2132018528;

    public static int membership_upgrade_slogan = 2132018529;

    public static int membership_user_agreement = 2132018530;

    public static int membership_user_agreement_url = 2132018531;

    public static int membership_view_comparison = 2132018532;

    public static int mpv_engine_fallback = 2132018533;

    public static int mpv_engine_label = 2132018534;

    public static int mpv_engine_struggling = 2132018535;

    public static int mpv_engine_unavailable = 2132018536;

    public static int mpv_subtitle_load_failed = 2132018537;

    public static int msg_burn_sub_warning = 2132018538;

    public static int msg_cancel_entire_series = 2132018539;

    public static int msg_cannot_play = 2132018540;

    public static int msg_cannot_play_time = 2132018541;

    public static int msg_error_live_stream = 2132018542;

    public static int msg_item_added = 2132018543;

    public static int msg_items_added = 2132018544;

    public static int msg_live_tv_next = 2132018545;

    public static int msg_live_tv_prev = 2132018546;

    public static int msg_no_items = 2132018547;

    public static int msg_no_playable_items = 2132018548;

    public static int msg_not_implemented = 2132018549;

    public static int msg_playback_incompatible = 2132018550;

    public static int msg_playback_not_allowed = 2132018551;

    public static int msg_playback_restricted = 2132018552;

    public static int msg_record_entire_series = 2132018553;

    public static int msg_recording_cancelled = 2132018554;

    public static int msg_recording_now = 2132018555;

    public static int msg_set_to_record = 2132018556;

    public static int msg_settings_updated = 2132018557;

    public static int msg_subtitles_loading = 2132018558;

    public static int msg_unable_load_subs = 2132018559;

    public static int msg_unable_to_cancel = 2132018560;

    public static int msg_unable_to_create_recording = 2132018561;

    public static int msg_video_playback_error = 2132018562;

    public static int msg_will_record = 2132018563;

    public static int network_storage_clear_config = 2132018627;

    public static int network_storage_clear_success = 2132018628;

    public static int network_storage_connecting = 2132018629;

    public static int network_storage_connection_error = 2132018630;

    public static int network_storage_connection_failed = 2132018631;

    public static int network_storage_connection_success = 2132018632;

    public static int network_storage_enter_server_url = 2132018633;

    public static int network_storage_password = 2132018634;

    public static int network_storage_save_config = 2132018635;

    public static int network_storage_save_success = 2132018636;

    public static int network_storage_server_url = 2132018637;

    public static int network_storage_test_connection = 2132018638;

    public static int network_storage_test_failed = 2132018639;

    public static int network_storage_test_success = 2132018640;

    public static int network_storage_title = 2132018641;

    public static int network_storage_username = 2132018642;

    public static int no_biography = 2132018643;

    public static int no_data = 2132018644;

    public static int no_media_libraries = 2132018645;

    public static int no_network_permissions = 2132018646;

    public static int no_player = 2132018647;

    public static int no_player_message = 2132018648;

    public static int no_program_data = 2132018649;

    public static int no_user_warning = 2132018650;

    public static int not_set = 2132018652;

    public static int pan123_add_source_desc = 2132018654;

    public static int pan123_add_source_title = 2132018655;

    public static int pan123_auth_failed = 2132018656;

    public static int pan123_auth_success = 2132018657;

    public static int pan123_auth_waiting = 2132018658;

    public static int pan123_bind_progress = 2132018659;

    public static int pan123_capability_blocked = 2132018660;

    public static int pan123_capability_direct_link_required = 2132018661;

    public static int pan123_capability_ok = 2132018662;

    public static int pan123_capability_vip_required = 2132018663;

    public static int pan123_error_auth_expired = 2132018664;

    public static int pan123_error_direct_link_not_configured = 2132018665;

    public static int pan123_error_file_not_found = 2132018666;

    public static int pan123_error_network = 2132018667;

    public static int pan123_error_not_bound = 2132018668;

    public static int pan123_error_rate_limit = 2132018669;

    public static int pan123_error_vip_required = 2132018670;

    public static int pan123_pan = 2132018671;

    public static int past_24_hours = 2132018673;

    public static int past_week = 2132018674;

    public static int person_all_works = 2132018679;

    public static int person_birthday_and_age = 2132018680;

    public static int person_detail = 2132018681;

    public static int person_high_rated_works = 2132018682;

    public static int photo_albums = 2132018683;

    public static int photos = 2132018684;

    public static int player_audio_track = 2132018685;

    public static int player_back = 2132018686;

    public static int player_enhanced = 2132018687;

    public static int player_enhancement = 2132018688;

    public static int player_error = 2132018689;

    public static int player_error_audio_track_load = 2132018690;

    public static int player_error_baidu_missing_path = 2132018691;

    public static int player_error_baidu_missing_source = 2132018692;

    public static int player_error_baidu_playback = 2132018693;

    public static int player_error_device_overheat = 2132018694;

    public static int player_error_emby_playback = 2132018695;

    public static int player_error_guangya_missing_bizid = 2132018696;

    public static int player_error_guangya_missing_source = 2132018697;

    public static int player_error_guangya_playback = 2132018698;

    public static int player_error_pan123_missing_file_id = 2132018699;

    public static int player_error_pan123_missing_source = 2132018700;

    public static int player_error_pan123_playback = 2132018701;

    public static int player_error_pan123_retry_failed = 2132018702;

    public static int player_error_shader_compile = 2132018703;

    public static int player_error_subtitle_download_link = 2132018704;

    public static int player_error_subtitle_inject = 2132018705;

    public static int player_error_subtitle_load = 2132018706;

    public static int player_error_subtitle_missing_file_id = 2132018707;

    public static int player_error_subtitle_not_found = 2132018708;

    public static int player_error_subtitle_search = 2132018709;

    public static int player_error_subtitle_unzip = 2132018710;

    public static int player_error_video_quality_load = 2132018711;

    public static int player_gesture_brightness = 2132018712;

    public static int player_gesture_volume = 2132018713;

    public static int player_info_fps_stats = 2132018714;

    public static int player_info_gl_anime4k = 2132018715;

    public static int player_info_gl_passthrough = 2132018716;

    public static int player_loading_initializing = 2132018717;

    public static int player_loading_preparing_content = 2132018718;

    public static int player_lock = 2132018719;

    public static int player_original = 2132018720;

    /**
     * player_pause (2132018721) is separate from lbl_pause (2132018105) and trailer_pause
     * (2132019137). player_play (2132018723) is likewise separate from lbl_play (2132018107).
     */
    public static int player_pause = 2132018721;

    public static int player_pip = 2132018722;

    public static int player_play = 2132018723;

    public static int player_scale_fill = 2132018724;

    public static int player_scale_fit = 2132018725;

    public static int player_seek_backward = 2132018726;

    public static int player_seek_forward = 2132018727;

    public static int player_speed = 2132018728;

    public static int player_subtitle = 2132018729;

    public static int player_unlock = 2132018730;

    public static int player_video_quality = 2132018731;

    public static int poster_grid_display_mode = 2132018732;

    public static int poster_grid_standard = 2132018733;

    public static int poster_grid_wall = 2132018734;

    public static int pref_about_title = 2132018735;

    public static int pref_accounts = 2132018736;

    public static int pref_app_theme = 2132018737;

    public static int pref_audio = 2132018738;

    public static int pref_audio_compat = 2132018739;

    public static int pref_audio_direct = 2132018740;

    public static int pref_audio_night_mode = 2132018741;

    public static int pref_audio_track_button = 2132018742;

    public static int pref_authentication_cat = 2132018743;

    public static int pref_behavior = 2132018744;

    public static int pref_browsing = 2132018745;

    public static int pref_button_remapping_description = 2132018746;

    public static int pref_clock_display = 2132018747;

    public static int pref_clock_display_browsing = 2132018748;

    public static int pref_clock_display_playback = 2132018749;

    public static int pref_crash_report_logs = 2132018750;

    public static int pref_crash_report_logs_disabled = 2132018751;

    public static int pref_crash_report_logs_enabled = 2132018752;

    public static int pref_crash_reports = 2132018753;

    public static int pref_crash_reports_disabled = 2132018754;

    public static int pref_crash_reports_enabled = 2132018755;

    public static int pref_customization = 2132018756;

    public static int pref_customization_description = 2132018757;

    public static int pref_default_rating = 2132018758;

    public static int pref_developer_link = 2132018759;

    public static int pref_developer_link_description = 2132018760;

    public static int pref_device_model = 2132018761;

    public static int pref_direct_stream_live_off = 2132018762;

    public static int pref_direct_stream_live_on = 2132018763;

    public static int pref_enable_media_management = 2132018764;

    public static int pref_enable_media_management_description = 2132018765;

    public static int pref_external_player = 2132018766;

    public static int pref_home_description = 2132018767;

    public static int pref_libraries = 2132018768;

    public static int pref_libraries_description = 2132018769;

    public static int pref_live_tv_cat = 2132018770;

    public static int pref_login = 2132018771;

    public static int pref_login_description = 2132018772;

    public static int pref_max_bitrate_title = 2132018773;

    public static int pref_mediasegment_actions = 2132018774;

    public static int pref_network_storage = 2132018775;

    public static int pref_network_storage_category = 2132018776;

    public static int pref_network_storage_description = 2132018777;

    public static int pref_next_up_behavior_title = 2132018778;

    public static int pref_next_up_timeout_disabled = 2132018779;

    public static int pref_next_up_timeout_summary = 2132018780;

    public static int pref_next_up_timeout_title = 2132018781;

    public static int pref_playback = 2132018782;

    public static int pref_playback_advanced = 2132018783;

    public static int pref_playback_description = 2132018784;

    public static int pref_refresh_rate_scale_on_device = 2132018785;

    public static int pref_refresh_rate_scale_on_tv = 2132018786;

    public static int pref_report_device_profile_failure = 2132018787;

    public static int pref_report_device_profile_success = 2132018788;

    public static int pref_report_device_profile_summary = 2132018789;

    public static int pref_report_device_profile_title = 2132018790;

    public static int pref_screensaver = 2132018791;

    public static int pref_screensaver_ageratingmax = 2132018792;

    public static int pref_screensaver_ageratingmax_entry = 2132018793;

    public static int pref_screensaver_ageratingmax_unlimited = 2132018794;

    public static int pref_screensaver_ageratingmax_zero = 2132018795;

    public static int pref_screensaver_ageratingrequired_disabled = 2132018796;

    public static int pref_screensaver_ageratingrequired_enabled = 2132018797;

    public static int pref_screensaver_ageratingrequired_title = 2132018798;

    public static int pref_screensaver_inapp_enabled = 2132018799;

    public static int pref_screensaver_inapp_enabled_description = 2132018800;

    public static int pref_screensaver_inapp_timeout = 2132018801;

    public static int pref_show_backdrop_description = 2132018802;

    public static int pref_still_watching_behavior_title = 2132018803;

    public static int pref_subtitle_track_button = 2132018804;

    public static int pref_subtitles = 2132018805;

    public static int pref_subtitles_background_opacity = 2132018806;

    public static int pref_subtitles_background_summary = 2132018807;

    public static int pref_subtitles_background_title = 2132018808;

    public static int pref_subtitles_bold = 2132018809;

    public static int pref_subtitles_position = 2132018810;

    public static int pref_subtitles_size = 2132018811;

    public static int pref_telemetry_category = 2132018812;

    public static int pref_telemetry_description = 2132018813;

    public static int pref_theme = 2132018814;

    public static int pref_theme_dark = 2132018815;

    public static int pref_theme_emerald = 2132018816;

    public static int pref_theme_muted_purple = 2132018817;

    public static int pref_troubleshooting = 2132018818;

    public static int pref_video = 2132018819;

    public static int pref_watched_indicator = 2132018820;

    public static int pref_webdav_accounts = 2132018821;

    public static int pref_webdav_accounts_description = 2132018822;

    public static int prefer_exoplayer_ffmpeg = 2132018823;

    public static int prefer_exoplayer_ffmpeg_content = 2132018824;

    public static int preference_enable_libass = 2132018826;

    public static int preference_enable_pgs = 2132018827;

    public static int preference_enable_trickplay = 2132018828;

    public static int press_to_close = 2132018829;

    public static int privacy_gate_agree = 2132018830;

    public static int privacy_gate_disagree = 2132018831;

    public static int privacy_gate_document_load_failed = 2132018832;

    public static int privacy_gate_links_hint = 2132018833;

    public static int privacy_gate_message = 2132018834;

    public static int privacy_gate_summary = 2132018835;

    public static int privacy_gate_title = 2132018836;

    public static int privacy_gate_view_privacy_policy = 2132018837;

    public static int privacy_gate_view_user_agreement = 2132018838;

    public static int progress_sync_import_accept = 2132018839;

    public static int progress_sync_import_decline = 2132018840;

    public static int progress_sync_import_message = 2132018841;

    public static int progress_sync_import_title = 2132018842;

    public static int progress_sync_last_sync = 2132018843;

    public static int progress_sync_member_dialog_message = 2132018844;

    public static int progress_sync_member_only = 2132018845;

    public static int progress_sync_remote_hint = 2132018846;

    public static int progress_sync_subtitle = 2132018847;

    public static int progress_sync_title = 2132018848;

    public static int progress_sync_unavailable = 2132018849;

    public static int random = 2132018850;

    public static int ranking_chinese_movie_popular = 2132018853;

    public static int ranking_chinese_movie_popular_subtitle = 2132018854;

    public static int ranking_chinese_tv_popular = 2132018855;

    public static int ranking_chinese_tv_popular_subtitle = 2132018856;

    public static int ranking_documentary_top_rated = 2132018857;

    public static int ranking_documentary_top_rated_subtitle = 2132018858;

    public static int ranking_empty = 2132018859;

    public static int ranking_japanese_movie_popular = 2132018860;

    public static int ranking_japanese_movie_popular_subtitle = 2132018861;

    public static int ranking_korean_movie_popular = 2132018862;

    public static int ranking_korean_movie_popular_subtitle = 2132018863;

    public static int ranking_latest_movies = 2132018864;

    public static int ranking_latest_movies_subtitle = 2132018865;

    public static int ranking_latest_tv = 2132018866;

    public static int ranking_latest_tv_subtitle = 2132018867;

    public static int ranking_list_title_fallback = 2132018868;

    public static int ranking_load_failed = 2132018869;

    public static int ranking_media_source_onboarding_subtitle = 2132018870;

    public static int ranking_media_source_onboarding_title = 2132018871;

    public static int ranking_movie_now_playing = 2132018872;

    public static int ranking_movie_now_playing_subtitle = 2132018873;

    public static int ranking_movie_top_rated = 2132018874;

    public static int ranking_movie_top_rated_subtitle = 2132018875;

    public static int ranking_movie_upcoming = 2132018876;

    public static int ranking_movie_upcoming_subtitle = 2132018877;

    public static int ranking_partial_failure = 2132018878;

    public static int ranking_search_empty = 2132018879;

    public static int ranking_search_failed = 2132018880;

    public static int ranking_search_movie_failed = 2132018881;

    public static int ranking_search_tv_failed = 2132018882;

    public static int ranking_section_load_failed = 2132018883;

    public static int ranking_trending_all_day = 2132018884;

    public static int ranking_trending_all_day_subtitle = 2132018885;

    public static int ranking_trending_movie_week = 2132018886;

    public static int ranking_trending_movie_week_subtitle = 2132018887;

    public static int ranking_trending_tv_week = 2132018888;

    public static int ranking_trending_tv_week_subtitle = 2132018889;

    public static int ranking_tv_on_the_air = 2132018890;

    public static int ranking_tv_on_the_air_subtitle = 2132018891;

    public static int ranking_tv_top_rated = 2132018892;

    public static int ranking_tv_top_rated_subtitle = 2132018893;

    public static int ranking_view_all = 2132018894;

    /**
     * retry (2132018895) is the plain form next to several prefixed retry ids, such as help_retry,
     * mdblist_retry and episode_panel_retry. It is its own field, not an alias of any of them.
     */
    public static int retry = 2132018895;

    public static int rewind = 2132018896;

    public static int runtime_hours_minutes = 2132018897;

    public static int runtime_minutes = 2132018898;

    public static int saved_servers = 2132018899;

    public static int scheduled_in_next_24_hours = 2132018900;

    public static int searchable_hint = 2132018902;

    public static int searchable_settings_description = 2132018903;

    public static int season_episode_count = 2132018907;

    public static int season_episode_overview = 2132018908;

    public static int season_format = 2132018909;

    public static int season_tab_collected_count = 2132018910;

    public static int season_tab_collected_ratio = 2132018911;

    public static int season_tab_format = 2132018912;

    public static int season_tab_specials_count = 2132018913;

    public static int seek_error = 2132018914;

    public static int segment_action_ask_to_skip = 2132018915;

    public static int segment_action_nothing = 2132018916;

    public static int segment_action_skip = 2132018917;

    public static int segment_type_commercial = 2132018918;

    public static int segment_type_intro = 2132018919;

    public static int segment_type_outro = 2132018920;

    public static int segment_type_preview = 2132018921;

    public static int segment_type_recap = 2132018922;

    public static int segment_type_unknown = 2132018923;

    public static int select_version = 2132018924;

    public static int server_connecting = 2132018926;

    public static int server_connection_failed = 2132018927;

    public static int server_connection_failed_candidates = 2132018928;

    public static int server_field_empty = 2132018929;

    public static int server_issue_invalid_product = 2132018930;

    public static int server_issue_missing_version = 2132018931;

    public static int server_issue_outdated_version = 2132018932;

    public static int server_issue_ssl_handshake = 2132018933;

    public static int server_issue_timeout = 2132018934;

    public static int server_issue_unable_to_connect = 2132018935;

    public static int server_issue_unsupported_version = 2132018936;

    public static int server_setup_incomplete = 2132018937;

    public static int server_unsupported_notification = 2132018938;

    /**
     * settings (2132018939) is not the same value as lbl_settings (2132018160), tab_settings
     * (2132019103) or settings_title (2132019002).
     */
    public static int settings = 2132018939;

    public static int settings_about = 2132018940;

    public static int settings_about_description = 2132018941;

    public static int settings_about_label = 2132018942;

    public static int settings_about_us = 2132018943;

    public static int settings_about_us_subtitle = 2132018944;

    public static int settings_ai_model = 2132018945;

    public static int settings_app_record_number = 2132018946;

    public static int settings_auth_default_user = 2132018947;

    public static int settings_auth_login_now = 2132018948;

    public static int settings_auth_logout = 2132018949;

    public static int settings_auth_sync_history = 2132018950;

    public static int settings_auto_play_next = 2132018951;

    public static int settings_changelog = 2132018952;

    public static int settings_copyright = 2132018953;

    public static int settings_danmaku_api_url = 2132018954;

    public static int settings_danmaku_api_url_edit = 2132018955;

    public static int settings_danmaku_api_url_empty = 2132018956;

    public static int settings_danmaku_api_url_hint = 2132018957;

    public static int settings_danmaku_api_url_invalid = 2132018958;

    public static int settings_danmaku_api_url_save = 2132018959;

    public static int settings_danmaku_api_url_saved = 2132018960;

    public static int settings_danmaku_label = 2132018961;

    public static int settings_danmaku_subtitle = 2132018962;

    public static int settings_data_support = 2132018963;

    public static int settings_description = 2132018964;

    public static int settings_detail_hero_trailer = 2132018965;

    public static int settings_detail_hero_trailer_description = 2132018966;

    public static int settings_diagnostic_subtitle = 2132018967;

    public static int settings_double_tap_reset = 2132018968;

    public static int settings_general_title = 2132018969;

    public static int settings_help_tutorial = 2132018970;

    public static int settings_home_dynamic_bg = 2132018971;

    public static int settings_label = 2132018972;

    public static int settings_language = 2132018973;

    public static int settings_language_auto = 2132018974;

    public static int settings_language_en = 2132018975;

    public static int settings_language_zh = 2132018976;

    public static int settings_live_preview = 2132018977;

    public static int settings_multi_select = 2132018978;

    public static int settings_privacy_policy = 2132018979;

    public static int settings_privacy_policy_description = 2132018980;

    public static int settings_scrape_error_report = 2132018981;

    public static int settings_scrape_error_report_dialog_confirm = 2132018982;

    public static int settings_scrape_error_report_dialog_message = 2132018983;

    public static int settings_scrape_error_report_dialog_title = 2132018984;

    public static int settings_section_account = 2132018985;

    public static int settings_section_features = 2132018986;

    public static int settings_skip_segment_autoskip_delay = 2132018987;

    public static int settings_skip_segment_enable = 2132018988;

    public static int settings_skip_segment_general = 2132018989;

    public static int settings_skip_segment_intro_action = 2132018990;

    public static int settings_skip_segment_label = 2132018991;

    public static int settings_skip_segment_outro_action = 2132018992;

    public static int settings_skip_segment_subtitle = 2132018993;

    public static int settings_subtitle_footer = 2132018994;

    public static int settings_subtitle_label = 2132018995;

    public static int settings_subtitle_subtitle = 2132018996;

    public static int settings_tg_channel = 2132018997;

    public static int settings_theme_dark = 2132018998;

    public static int settings_theme_light = 2132018999;

    public static int settings_theme_mode = 2132019000;

    public static int settings_theme_system = 2132019001;

    public static int settings_title = 2132019002;

    public static int settings_upload_diagnostics = 2132019003;

    public static int settings_user_agreement = 2132019004;

    public static int settings_user_agreement_description = 2132019005;

    public static int settings_version = 2132019006;

    public static int settings_version_info = 2132019007;

    public static int setup_description = 2132019008;

    public static int setup_error = 2132019009;

    public static int setup_folder_required = 2132019010;

    public static int setup_select_folder = 2132019011;

    public static int setup_select_folder_desc = 2132019012;

    public static int setup_success = 2132019013;

    public static int setup_title = 2132019014;

    public static int skip_forward_length = 2132019017;

    public static int skip_segment_countdown = 2132019018;

    public static int skip_segment_intro = 2132019019;

    public static int skip_segment_outro = 2132019020;

    public static int smb_error_access_denied = 2132019021;

    public static int smb_error_file_not_found = 2132019022;

    public static int smb_error_unknown = 2132019023;

    /**
     * sort_accounts_by (2132019025) and lbl_sort_by (2132018174) are distinct values, and both
     * differ from sort_dialog_title (2132019031).
     */
    public static int sort_accounts_by = 2132019025;

    public static int sort_by_date_added = 2132019026;

    public static int sort_by_last_updated = 2132019027;

    public static int sort_by_name = 2132019028;

    public static int sort_by_rating = 2132019029;

    public static int sort_by_year = 2132019030;

    public static int sort_dialog_title = 2132019031;

    public static int sort_order_ascending = 2132019032;

    public static int sort_order_descending = 2132019033;

    public static int source_label_emby = 2132019034;

    public static int source_label_smb = 2132019035;

    public static int source_label_webdav = 2132019036;

    public static int speech_error_no_permission = 2132019037;

    public static int speech_error_unavailable = 2132019038;

    public static int speech_error_unknown = 2132019039;

    public static int state_disabled = 2132019040;

    public static int still_watching_label = 2132019045;

    public static int subtitle_ai_cloud_section = 2132019046;

    public static int subtitle_ai_recommend_reason = 2132019047;

    public static int subtitle_ai_search_action = 2132019048;

    public static int subtitle_color_outline = 2132019049;

    public static int subtitle_color_text = 2132019050;

    public static int subtitle_embedded_section = 2132019051;

    public static int subtitle_error = 2132019052;

    public static int subtitle_local_section = 2132019053;

    public static int subtitle_off = 2132019054;

    public static int subtitle_page_subtitle = 2132019055;

    public static int subtitle_preset_banner = 2132019056;

    public static int subtitle_preset_cinema = 2132019057;

    public static int subtitle_preset_classic = 2132019058;

    public static int subtitle_preset_large = 2132019059;

    public static int subtitle_preset_sample = 2132019060;

    public static int subtitle_rating_prefix = 2132019061;

    public static int subtitle_reset_short = 2132019062;

    public static int subtitle_searching = 2132019063;

    public static int subtitle_section_background = 2132019064;

    public static int subtitle_section_color = 2132019065;

    public static int subtitle_section_presets = 2132019066;

    public static int subtitle_section_size = 2132019067;

    public static int subtitle_selection = 2132019068;

    public static int subtitle_settings_background = 2132019069;

    public static int subtitle_settings_background_black40 = 2132019070;

    public static int subtitle_settings_background_black60 = 2132019071;

    public static int subtitle_settings_background_transparent = 2132019072;

    public static int subtitle_settings_color_black = 2132019073;

    public static int subtitle_settings_color_cyan = 2132019074;

    public static int subtitle_settings_color_green = 2132019075;

    public static int subtitle_settings_color_red = 2132019076;

    public static int subtitle_settings_color_white = 2132019077;

    public static int subtitle_settings_color_yellow = 2132019078;

    public static int subtitle_settings_effect_live = 2132019079;

    public static int subtitle_settings_effect_unsupported = 2132019080;

    public static int subtitle_settings_font_size = 2132019081;

    public static int subtitle_settings_live_hint = 2132019082;

    public static int subtitle_settings_outline_color = 2132019083;

    public static int subtitle_settings_position = 2132019084;

    public static int subtitle_settings_position_hint = 2132019085;

    public static int subtitle_settings_preview_reference = 2132019086;

    public static int subtitle_settings_preview_text = 2132019087;

    public static int subtitle_settings_reset = 2132019088;

    public static int subtitle_settings_shadow = 2132019089;

    public static int subtitle_settings_text_color = 2132019090;

    public static int subtitle_settings_title = 2132019091;

    public static int subtitle_tag_bilingual = 2132019092;

    public static int subtitle_tag_external = 2132019093;

    public static int subtitle_tag_unknown = 2132019094;

    public static int subtitle_unknown = 2132019095;

    public static int sum_enable_cinema_mode = 2132019096;

    public static int tab_discover = 2132019100;

    public static int tab_files = 2132019101;

    public static int tab_home = 2132019102;

    public static int tab_settings = 2132019103;

    public static int time_days_ago = 2132019105;

    public static int time_hours_ago = 2132019106;

    public static int time_just_now = 2132019107;

    public static int time_long_ago = 2132019108;

    public static int time_minutes_ago = 2132019109;

    public static int too_many_errors = 2132019110;

    public static int trailer_autoplay_blocked = 2132019113;

    public static int trailer_badge_new = 2132019114;

    public static int trailer_badge_watched = 2132019115;

    public static int trailer_close = 2132019116;

    public static int trailer_copy_link = 2132019117;

    public static int trailer_data_error = 2132019118;

    public static int trailer_embed_forbidden = 2132019119;

    public static int trailer_feed_empty = 2132019120;

    public static int trailer_feed_failed = 2132019121;

    public static int trailer_feed_more = 2132019122;

    public static int trailer_feed_play = 2132019123;

    public static int trailer_feed_refresh = 2132019124;

    public static int trailer_filter_all = 2132019125;

    public static int trailer_identity_error = 2132019126;

    public static int trailer_invalid_or_unsupported = 2132019127;

    public static int trailer_link_copied = 2132019128;

    public static int trailer_load_failed = 2132019129;

    public static int trailer_loading = 2132019130;

    public static int trailer_manual_play = 2132019131;

    public static int trailer_mute = 2132019132;

    public static int trailer_next_hint = 2132019133;

    public static int trailer_official = 2132019134;

    public static int trailer_open_in_browser = 2132019135;

    public static int trailer_page_count = 2132019136;

    public static int trailer_pause = 2132019137;

    public static int trailer_play_failed = 2132019138;

    public static int trailer_play_failed_message = 2132019139;

    public static int trailer_resume_hint = 2132019140;

    public static int trailer_retry = 2132019141;

    public static int trailer_sort_hot = 2132019142;

    public static int trailer_sort_recent = 2132019143;

    public static int trailer_swipe_previous = 2132019144;

    public static int trailer_thumbnail_error = 2132019145;

    public static int trailer_timeout = 2132019146;

    public static int trailer_type_behind_the_scenes = 2132019147;

    public static int trailer_type_bloopers = 2132019148;

    public static int trailer_type_clip = 2132019149;

    public static int trailer_type_featurette = 2132019150;

    public static int trailer_type_teaser = 2132019151;

    public static int trailer_type_trailer = 2132019152;

    public static int trailer_unavailable = 2132019153;

    public static int trailer_unmute = 2132019154;

    public static int trailer_view_detail = 2132019155;

    public static int trailers_section = 2132019156;

    public static int turn_off = 2132019157;

    /**
     * unknown (2132019158) sits next to unknown_title (2132019159) but is its own value. It also
     * differs from subtitle_unknown (2132019095), language_unknown (2132017936) and
     * media_type_unknown (2132018382).
     */
    public static int unknown = 2132019158;

    public static int unknown_title = 2132019159;

    public static int unreleased = 2132019160;

    public static int up_next_cancel = 2132019161;

    public static int up_next_episode_code = 2132019162;

    public static int up_next_play_now_countdown = 2132019163;

    public static int up_next_title = 2132019164;

    public static int update_forced_message = 2132019165;

    public static int update_forced_summary = 2132019166;

    public static int update_forced_title = 2132019167;

    public static int update_later = 2132019168;

    public static int update_new_version_found = 2132019169;

    public static int update_now = 2132019170;

    public static int update_skip_version = 2132019171;

    public static int update_summary_default = 2132019172;

    public static int update_version_ready_title = 2132019173;

    public static int user_picker_disable_summary = 2132019174;

    public static int user_picker_disable_title = 2132019175;

    public static int user_picker_last_user_summary = 2132019176;

    public static int user_picker_last_user_title = 2132019177;

    public static int user_picker_specific_user_title = 2132019178;

    public static int video_error_unknown_error = 2132019181;

    public static int video_quality_none_available = 2132019182;

    public static int video_quality_selection = 2132019183;

    public static int video_start_delay = 2132019184;

    public static int view_all = 2132019185;

    public static int watch_count_overflow = 2132019186;

    public static int watch_now = 2132019187;

    public static int welcome_content = 2132019188;

    public static int welcome_title = 2132019189;

    /**
     * This is the last and highest field: 2132019190 minus the first field's 2132017179 gives a
     * span of 2011. It is still 15464457 below Integer.MAX_VALUE (2147483647), so every value fits
     * in a signed int with no overflow.
     */
    public static int who_is_watching = 2132019190;

    /**
     * The empty private constructor means no code outside the class can write new
     * StringResources(). Combined with the final class, this leaves static field access as the
     * only way to use it.
     */
    private StringResources() {
    }
}
