/*
 * Maps names to fixed int identifiers, one public static int field per name, in a final holder
 * class whose private constructor blocks outside instantiation. Callers read a field such as
 * DrawableRes2.ic_play to get its number; nothing here computes or checks a value. Values rise
 * strictly in declaration order, from 2131230883 at app_banner to 2131231502 at tile_tv, so no two
 * fields share a number. The fields are not final, so they are not compile-time constants and
 * cannot serve as switch case labels, and a read returns whatever the field currently holds.
 */
package app.resources;

/**
 * Being final, the class has no subclasses, and since it declares no instance fields or methods,
 * every use goes through the static fields by class name.
 */
public final class DrawableRes2 {
    /**
     * Private and empty, so outside code cannot create an instance and reaches the fields only
     * through the class name.
     */
    private DrawableRes2() { }
    /**
     * The first nine fields run without a gap from 2131230883 to 2131230891. This app_icon is a
     * separate field from ViewIdRes.app_icon, which holds 2131427436.
     */
    public static int app_banner = 2131230883;
    public static int app_banner_background = 2131230884;
    public static int app_banner_foreground = 2131230885;
    public static int app_icon = 2131230886;
    public static int app_icon_background = 2131230887;
    public static int app_icon_bitmap = 2131230888;
    public static int app_icon_foreground = 2131230889;
    public static int app_icon_foreground_monochrome = 2131230890;
    public static int app_logo = 2131230891;
    public static int audio_now_playing_album_background = 2131230892;
    /**
     * The values skip from 2131230892 to 2131230895 here, so neighbouring names are not always one
     * apart. Look each identifier up by name rather than deriving it by adding an offset to
     * another.
     */
    public static int backdrop_interstellar_01 = 2131230895;
    public static int backdrop_interstellar_02 = 2131230896;
    public static int backdrop_interstellar_03 = 2131230897;
    /**
     * The eight badge_ fields form an unbroken run from 2131230898 through 2131230905, which is
     * 2131230905 - 2131230898 + 1 = 8 values for 8 names.
     */
    public static int badge_dolby_atmos = 2131230898;
    public static int badge_dolby_digital = 2131230899;
    public static int badge_dolby_digital_plus = 2131230900;
    public static int badge_dolby_truehd = 2131230901;
    public static int badge_dolby_vision = 2131230902;
    public static int badge_dts = 2131230903;
    public static int badge_dts_hd = 2131230904;
    public static int badge_hdr10 = 2131230905;
    public static int banner_edge_disc = 2131230906;
    public static int banner_edge_future = 2131230907;
    public static int banner_edge_missing = 2131230908;
    /**
     * bg_button_active through block_text_bg take ten consecutive values, 2131230909 to
     * 2131230918, including the three blank sizes at 2131230915, 2131230916 and 2131230917.
     */
    public static int bg_button_active = 2131230909;
    public static int bg_button_normal = 2131230910;
    public static int bg_card_focus_border = 2131230911;
    public static int bg_card_focus_glow = 2131230912;
    public static int bg_card_focused_glow = 2131230913;
    public static int bg_cinematic_gradient = 2131230914;
    public static int blank10x10 = 2131230915;
    public static int blank20x20 = 2131230916;
    public static int blank30x30 = 2131230917;
    public static int block_text_bg = 2131230918;
    /**
     * The value jumps by 5 from block_text_bg (2131230918), and by 5 again to btn_secondary_garretec
     * (2131230928).
     */
    public static int btn_play_garretec = 2131230923;
    public static int btn_secondary_garretec = 2131230928;
    /**
     * The twelve button_ fields are consecutive, 2131230929 to 2131230940, continuing directly
     * from the field above at 2131230928.
     */
    public static int button_bar_back = 2131230929;
    public static int button_default_back = 2131230930;
    public static int button_default_ripple = 2131230931;
    public static int button_default_text = 2131230932;
    public static int button_icon_back = 2131230933;
    public static int button_icon_ripple = 2131230934;
    public static int button_icon_tint = 2131230935;
    public static int button_icon_tint_animated = 2131230936;
    public static int button_network_storage = 2131230937;
    public static int button_pill_primary = 2131230938;
    public static int button_primary = 2131230939;
    public static int button_secondary = 2131230940;
    public static int circle_accent = 2131230941;
    public static int circle_background = 2131230942;
    /**
     * After circle_background (2131230942), two values are passed over before this field's
     * 2131230945.
     */
    public static int dark_green_gradient = 2131230945;
    /**
     * Five data_source_ fields occupy 2131230946 to 2131230950 with no gap.
     */
    public static int data_source_fanart = 2131230946;
    public static int data_source_imdb = 2131230947;
    public static int data_source_metacritic = 2131230948;
    public static int data_source_rotten_tomatoes = 2131230949;
    public static int data_source_tmdb = 2131230950;
    /**
     * A jump of 13 separates this value, 2131230963, from the last data_source_ field at
     * 2131230950.
     */
    public static int edit_text_background = 2131230963;
    /**
     * The next value is 82 higher, 2131231045 against 2131230963. From here the run continues one
     * by one through the genre covers and gradients up to ic_arrow_back at 2131231079.
     */
    public static int expanded_text = 2131231045;
    public static int favorites = 2131231046;
    public static int file_item_background = 2131231047;
    public static int file_item_focused_bg = 2131231048;
    public static int focus_shape_blue = 2131231049;
    /**
     * The genre_cover_ block holds 15 fields on 15 consecutive values, from 2131231050 for action
     * through 2131231064 for war, in alphabetical order of the suffix.
     */
    public static int genre_cover_action = 2131231050;
    public static int genre_cover_adventure = 2131231051;
    public static int genre_cover_animation = 2131231052;
    public static int genre_cover_biography = 2131231053;
    public static int genre_cover_comedy = 2131231054;
    public static int genre_cover_crime = 2131231055;
    public static int genre_cover_drama = 2131231056;
    public static int genre_cover_fantasy = 2131231057;
    public static int genre_cover_horror = 2131231058;
    public static int genre_cover_music = 2131231059;
    public static int genre_cover_mystery = 2131231060;
    public static int genre_cover_romance = 2131231061;
    public static int genre_cover_scifi = 2131231062;
    public static int genre_cover_thriller = 2131231063;
    public static int genre_cover_war = 2131231064;
    public static int gradient_bottom_shadow = 2131231065;
    public static int gradient_hero_bottom = 2131231066;
    public static int gradient_hero_edge = 2131231067;
    public static int gradient_hero_edge_layered = 2131231068;
    public static int gradient_hero_left = 2131231069;
    public static int gradient_hero_left_edge = 2131231070;
    public static int gradient_hero_overlay = 2131231071;
    public static int gradient_top_shadow = 2131231072;
    public static int green_gradient = 2131231073;
    public static int guangyapan_colored = 2131231074;
    /**
     * The ic_ fields span 2131231075 to 2131231196, but not without gaps. For example,
     * ic_arrow_back is 2131231079 and the next field, ic_arrow_right_small, is 2131231082, so two
     * values in between belong to no field in this class. Likewise, ic_calendar (2131231085) to
     * ic_camera (2131231092) skips six.
     */
    public static int ic_abc = 2131231075;
    public static int ic_add = 2131231076;
    public static int ic_adjust = 2131231077;
    public static int ic_album = 2131231078;
    public static int ic_arrow_back = 2131231079;
    public static int ic_arrow_right_small = 2131231082;
    public static int ic_artist = 2131231083;
    public static int ic_aspect_ratio = 2131231084;
    public static int ic_calendar = 2131231085;
    public static int ic_camera = 2131231092;
    public static int ic_channel_bar = 2131231093;
    public static int ic_check = 2131231094;
    public static int ic_clapperboard = 2131231095;
    public static int ic_control_select = 2131231098;
    public static int ic_decrease = 2131231099;
    public static int ic_delete = 2131231100;
    public static int ic_discover = 2131231101;
    public static int ic_error = 2131231102;
    public static int ic_fast_forward = 2131231103;
    public static int ic_file = 2131231104;
    public static int ic_filter = 2131231105;
    public static int ic_flask = 2131231106;
    public static int ic_folder = 2131231107;
    public static int ic_folder_gradient = 2131231108;
    public static int ic_grid = 2131231109;
    public static int ic_guide = 2131231110;
    public static int ic_heart = 2131231111;
    public static int ic_heart_red = 2131231112;
    public static int ic_help = 2131231113;
    public static int ic_home = 2131231114;
    public static int ic_house = 2131231115;
    public static int ic_house_edit = 2131231116;
    public static int ic_imdb = 2131231117;
    public static int ic_increase = 2131231118;
    public static int ic_info = 2131231119;
    public static int ic_jellyfin = 2131231120;
    public static int ic_jump_letter = 2131231121;
    public static int ic_laurel = 2131231123;
    public static int ic_lightbulb = 2131231124;
    public static int ic_lock = 2131231125;
    public static int ic_logout = 2131231126;
    public static int ic_loop = 2131231127;
    public static int ic_masks = 2131231131;
    public static int ic_mdblist = 2131231132;
    public static int ic_metacritic = 2131231133;
    public static int ic_microphone = 2131231134;
    public static int ic_mix = 2131231135;
    public static int ic_more = 2131231136;
    public static int ic_movie = 2131231137;
    public static int ic_music_album = 2131231142;
    public static int ic_network_storage = 2131231143;
    public static int ic_next = 2131231144;
    public static int ic_pause = 2131231145;
    public static int ic_payment_alipay = 2131231146;
    public static int ic_payment_douyin = 2131231147;
    public static int ic_photo = 2131231148;
    public static int ic_photos = 2131231149;
    public static int ic_play = 2131231150;
    public static int ic_playback_speed = 2131231151;
    public static int ic_player_forward = 2131231152;
    public static int ic_player_pause = 2131231153;
    public static int ic_player_play = 2131231154;
    public static int ic_player_rewind = 2131231155;
    public static int ic_previous = 2131231156;
    public static int ic_previous_episode = 2131231157;
    public static int ic_record = 2131231158;
    public static int ic_record_red = 2131231159;
    public static int ic_record_series = 2131231160;
    public static int ic_record_series_red = 2131231161;
    public static int ic_refresh = 2131231162;
    public static int ic_resume = 2131231163;
    public static int ic_rewind = 2131231164;
    public static int ic_rotten_tomatoes = 2131231165;
    public static int ic_rt_fresh = 2131231166;
    public static int ic_rt_rotten = 2131231167;
    public static int ic_search = 2131231168;
    /**
     * One value, 2131231169, is passed over between ic_search and this field.
     */
    public static int ic_search_empty = 2131231170;
    public static int ic_select_audio = 2131231171;
    public static int ic_select_chapter = 2131231172;
    public static int ic_select_quality = 2131231173;
    public static int ic_select_subtitle = 2131231174;
    public static int ic_settings = 2131231175;
    public static int ic_shuffle = 2131231176;
    public static int ic_simkl = 2131231177;
    public static int ic_sort = 2131231178;
    public static int ic_sparkles = 2131231179;
    public static int ic_star = 2131231180;
    public static int ic_switch_users = 2131231181;
    public static int ic_thumb_up = 2131231182;
    public static int ic_time = 2131231183;
    public static int ic_tmdb = 2131231184;
    public static int ic_trailer = 2131231185;
    public static int ic_trakt = 2131231186;
    public static int ic_trash = 2131231187;
    public static int ic_tv = 2131231188;
    public static int ic_tv_guide = 2131231189;
    public static int ic_tv_play = 2131231190;
    public static int ic_tv_timer = 2131231191;
    public static int ic_unwatch = 2131231192;
    public static int ic_user = 2131231193;
    public static int ic_user_add = 2131231194;
    public static int ic_users = 2131231195;
    public static int ic_watch = 2131231196;
    /**
     * ica_play_pause sorts after every ic_ name because the underscore precedes a in character
     * order. It takes 2131231197, one above ic_watch, and indicator_active then skips to
     * 2131231199.
     */
    public static int ica_play_pause = 2131231197;
    public static int indicator_active = 2131231199;
    public static int indicator_inactive = 2131231200;
    public static int input_background = 2131231201;
    public static int input_default_back = 2131231202;
    public static int input_default_ripple = 2131231203;
    public static int input_default_text = 2131231204;
    public static int input_network_storage = 2131231205;
    /**
     * Five name and name_off pairs follow, and within each pair the _off field is exactly one
     * above its partner, e.g. ios_discover_local 2131231208 and ios_discover_local_off 2131231209.
     * That relation comes only from declaration order, so take each value from its own field.
     */
    public static int ios_discover_emby = 2131231206;
    public static int ios_discover_emby_off = 2131231207;
    public static int ios_discover_local = 2131231208;
    public static int ios_discover_local_off = 2131231209;
    public static int ios_discover_mdblist = 2131231210;
    public static int ios_discover_mdblist_off = 2131231211;
    public static int ios_discover_rankings = 2131231212;
    public static int ios_discover_rankings_off = 2131231213;
    public static int ios_discover_trailers = 2131231214;
    public static int ios_discover_trailers_off = 2131231215;
    /**
     * The 23 ios_settings_ fields fill 2131231216 to 2131231238 without a gap. Together with the
     * discover pairs above, the stretch from indicator_active at 2131231199 up to layer_background
     * at 2131231241 is unbroken.
     */
    public static int ios_settings_about = 2131231216;
    public static int ios_settings_agreement = 2131231217;
    public static int ios_settings_ai_provider = 2131231218;
    public static int ios_settings_changelog = 2131231219;
    public static int ios_settings_danmaku = 2131231220;
    public static int ios_settings_diagnostics = 2131231221;
    public static int ios_settings_dynamic_background = 2131231222;
    public static int ios_settings_email = 2131231223;
    public static int ios_settings_favorites = 2131231224;
    public static int ios_settings_feedback = 2131231225;
    public static int ios_settings_general = 2131231226;
    public static int ios_settings_help = 2131231227;
    public static int ios_settings_language = 2131231228;
    public static int ios_settings_media_badge = 2131231229;
    public static int ios_settings_membership_card = 2131231230;
    public static int ios_settings_privacy = 2131231231;
    public static int ios_settings_progress_sync = 2131231232;
    public static int ios_settings_skip_segment = 2131231233;
    public static int ios_settings_telegram = 2131231234;
    public static int ios_settings_theme = 2131231235;
    public static int ios_settings_version = 2131231236;
    public static int ios_settings_website = 2131231237;
    public static int ios_settings_xiaohongshu = 2131231238;
    public static int jellyfin_button = 2131231239;
    public static int jellyfin_button_minimal = 2131231240;
    public static int layer_background = 2131231241;
    /**
     * The value leaps by 52, from layer_background's 2131231241 to 2131231293.
     */
    public static int light_border = 2131231293;
    /**
     * At 2131231391 this is 98 above light_border, the widest single step between neighbouring
     * fields in this class.
     */
    public static int moviebg = 2131231391;
    /**
     * The nav_item_ pair and the navigation_item_ pair are each consecutive, 2131231429/2131231430
     * and 2131231432/2131231433, with 2131231431 held by no field here.
     */
    public static int nav_item_activated_bg = 2131231429;
    public static int nav_item_focused_bg = 2131231430;
    public static int navigation_item_background_activated = 2131231432;
    public static int navigation_item_background_focused = 2131231433;
    /**
     * The run from placeholder_icon at 2131231447 through popup_menu_back at 2131231449 starts 14
     * above the last navigation field; progress_bar then skips 2131231450.
     */
    public static int placeholder_icon = 2131231447;
    public static int player_capsule_button_bg = 2131231448;
    public static int popup_menu_back = 2131231449;
    public static int progress_bar = 2131231451;
    /**
     * From this field to red_gradient the values climb by one, 2131231452 to 2131231457, although
     * the names here are not in alphabetical order. Throughout the class, declaration order tracks
     * ascending value, not spelling, so a field's place follows its number.
     */
    public static int qr_jellyfin_docs = 2131231452;
    public static int qr_garretec_docs = 2131231453;
    public static int garretec_banner_transparent = 2131231454;
    public static int garretec_button = 2131231455;
    public static int garretec_logo = 2131231456;
    public static int red_gradient = 2131231457;
    public static int ripple = 2131231458;
    public static int selector_playback_popup_item_bg = 2131231459;
    /**
     * The 16 settings_glyph_ fields run consecutively from 2131231460 to 2131231475. The unbroken
     * run carries on through splash_logo and subtitle_background at 2131231480.
     */
    public static int settings_glyph_bolt = 2131231460;
    public static int settings_glyph_bug = 2131231461;
    public static int settings_glyph_bulb = 2131231462;
    public static int settings_glyph_chat = 2131231463;
    public static int settings_glyph_clock = 2131231464;
    public static int settings_glyph_drop = 2131231465;
    public static int settings_glyph_link = 2131231466;
    public static int settings_glyph_outline = 2131231467;
    public static int settings_glyph_palette = 2131231468;
    public static int settings_glyph_raise = 2131231469;
    public static int settings_glyph_shadow = 2131231470;
    public static int settings_glyph_speed = 2131231471;
    public static int settings_glyph_subtitle = 2131231472;
    public static int settings_glyph_subtitle_orange = 2131231473;
    public static int settings_glyph_text = 2131231474;
    public static int settings_glyph_trash = 2131231475;
    public static int shape_card = 2131231476;
    public static int shape_card_image_background = 2131231477;
    public static int splash_icon = 2131231478;
    public static int splash_logo = 2131231479;
    public static int subtitle_background = 2131231480;
    /**
     * After one skipped value, 2131231481, the 21 tile_ fields occupy 2131231482 to 2131231502 in
     * alphabetical order.
     */
    public static int tile_album_artists = 2131231482;
    public static int tile_artists = 2131231483;
    public static int tile_audio = 2131231484;
    public static int tile_chapter = 2131231485;
    public static int tile_genres = 2131231486;
    public static int tile_land_folder = 2131231487;
    public static int tile_land_photo = 2131231488;
    public static int tile_land_series_timer = 2131231489;
    public static int tile_land_tv = 2131231490;
    public static int tile_letters = 2131231491;
    public static int tile_port_folder = 2131231492;
    public static int tile_port_grid = 2131231493;
    public static int tile_port_guide = 2131231494;
    public static int tile_port_person = 2131231495;
    public static int tile_port_record = 2131231496;
    public static int tile_port_series_timer = 2131231497;
    public static int tile_port_time = 2131231498;
    public static int tile_port_tv = 2131231499;
    public static int tile_port_video = 2131231500;
    public static int tile_suggestions = 2131231501;
    /**
     * As the last and highest entry, 2131231502 sits 64,754 below FontRes.inter at 2131296256, so
     * the value ranges of the two classes do not meet.
     */
    public static int tile_tv = 2131231502;
}
