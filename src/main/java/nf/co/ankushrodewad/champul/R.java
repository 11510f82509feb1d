package nf.co.ankushrodewad.champul;

public final class R {
  private R() {}

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 2130903040;

    public static int com_google_android_gms_fonts_certs_dev = 2130903041;

    public static int com_google_android_gms_fonts_certs_prod = 2130903042;

    public static int preloaded_fonts = 2130903043;

    private array() {}
  }

  public static final class attr {
    public static int metaButtonBarButtonStyle = 2130968941;

    public static int metaButtonBarStyle = 2130968942;

    private attr() {}
  }

  public static final class color {
    public static int colorAccent = 2131099699;

    public static int colorPrimary = 2131099700;

    public static int colorPrimaryDark = 2131099701;

    public static int gold = 2131099721;

    public static int green = 2131099722;

    public static int grey = 2131099723;

    public static int ic_launcher_background = 2131099726;

    public static int orange = 2131099742;

    public static int red = 2131099751;

    public static int violet = 2131099766;

    private color() {}
  }

  public static final class drawable {
    public static int ic_arrow_back_black_24dp = 2131230879;

    public static int ic_arrow_forward_black_24dp = 2131230880;

    public static int ic_baseline_help_24 = 2131230881;

    public static int ic_cancel_black_24dp = 2131230888;

    public static int ic_champul_board1 = 2131230889;

    public static int ic_close_black_24dp = 2131230890;

    public static int ic_dice = 2131230891;

    public static int ic_edit_black_24dp = 2131230892;

    public static int ic_green_coin = 2131230893;

    public static int ic_green_coin2 = 2131230894;

    public static int ic_green_coin3 = 2131230895;

    public static int ic_green_coin4 = 2131230896;

    public static int ic_green_dice_value_bg = 2131230897;

    public static int ic_green_path = 2131230898;

    public static int ic_loop_black_24dp = 2131230899;

    public static int ic_message_icon = 2131230900;

    public static int ic_mute_icon = 2131230901;

    public static int ic_orange_coin = 2131230902;

    public static int ic_orange_coin2 = 2131230903;

    public static int ic_orange_coin3 = 2131230904;

    public static int ic_orange_coin4 = 2131230905;

    public static int ic_orange_dice_value_bg = 2131230906;

    public static int ic_orange_path = 2131230907;

    public static int ic_red_coin = 2131230911;

    public static int ic_red_coin2 = 2131230912;

    public static int ic_red_coin3 = 2131230913;

    public static int ic_red_coin4 = 2131230914;

    public static int ic_red_dice_value_bg = 2131230915;

    public static int ic_red_path = 2131230916;

    public static int ic_share_black_24 = 2131230917;

    public static int ic_short_btn_bg = 2131230918;

    public static int ic_short_btn_bg_round_edge = 2131230919;

    public static int ic_short_btn_white_border_bg = 2131230920;

    public static int ic_sound_icon = 2131230921;

    public static int ic_square_btn_bg = 2131230922;

    public static int ic_violet_coin = 2131230923;

    public static int ic_violet_coin2 = 2131230924;

    public static int ic_violet_coin3 = 2131230925;

    public static int ic_violet_coin4 = 2131230926;

    public static int ic_violet_dice_value_bg = 2131230927;

    public static int ic_violet_path = 2131230928;

    public static int ic_winner1 = 2131230929;

    public static int ic_winner2 = 2131230930;

    public static int ic_winner3 = 2131230931;

    private drawable() {}
  }

  public static final class font {
    public static int aclonica = 2131296256;

    public static int bungee_shade = 2131296257;

    public static int carter_one = 2131296258;

    private font() {}
  }

  public static final class id {
    public static int app_title = 2131361871;

    public static int boardView = 2131361884;

    public static int board_bottom_border = 2131361885;

    public static int board_bottom_border2 = 2131361886;

    public static int board_bottom_border3 = 2131361887;

    public static int board_bottom_border4 = 2131361888;

    public static int board_bottom_border5 = 2131361889;

    public static int board_bottom_border6 = 2131361890;

    public static int board_top_border = 2131361891;

    public static int board_top_border2 = 2131361892;

    public static int board_top_border3 = 2131361893;

    public static int board_top_border4 = 2131361894;

    public static int board_top_border5 = 2131361895;

    public static int btn_create_room = 2131361906;

    public static int btn_exit = 2131361907;

    public static int btn_join_room = 2131361908;

    public static int btn_restart = 2131361909;

    public static int btn_send = 2131361910;

    public static int btn_set = 2131361911;

    public static int btn_start_game = 2131361912;

    public static int btn_update = 2131361913;

    public static int button2 = 2131361914;

    public static int button_cancel = 2131361916;

    public static int button_leave = 2131361917;

    public static int cancel_view = 2131361921;

    public static int cancel_view2 = 2131361922;

    public static int cancel_view3 = 2131361923;

    public static int champul_header = 2131361931;

    public static int checkBoxGreen = 2131361932;

    public static int checkBoxOrange = 2131361933;

    public static int checkBoxRed = 2131361934;

    public static int checkBoxViolet = 2131361935;

    public static int constraint_layout = 2131361945;

    public static int create_room_log = 2131361950;

    public static int et_enter_new_id = 2131361984;

    public static int et_message_view = 2131361985;

    public static int et_room_id = 2131361986;

    public static int et_room_password = 2131361987;

    public static int frameLayout = 2131361996;

    public static int green1 = 2131362001;

    public static int green_coin1 = 2131362002;

    public static int green_coin2 = 2131362003;

    public static int green_coin3 = 2131362004;

    public static int green_coin4 = 2131362005;

    public static int green_layout = 2131362006;

    public static int guideline = 2131362010;

    public static int guideline10 = 2131362011;

    public static int guideline11 = 2131362012;

    public static int guideline12 = 2131362013;

    public static int guideline13 = 2131362014;

    public static int guideline14 = 2131362015;

    public static int guideline15 = 2131362016;

    public static int guideline16 = 2131362017;

    public static int guideline17 = 2131362018;

    public static int guideline18 = 2131362019;

    public static int guideline19 = 2131362020;

    public static int guideline2 = 2131362021;

    public static int guideline20 = 2131362022;

    public static int guideline21 = 2131362023;

    public static int guideline22 = 2131362024;

    public static int guideline23 = 2131362025;

    public static int guideline24 = 2131362026;

    public static int guideline25 = 2131362027;

    public static int guideline26 = 2131362028;

    public static int guideline27 = 2131362029;

    public static int guideline28 = 2131362030;

    public static int guideline29 = 2131362031;

    public static int guideline3 = 2131362032;

    public static int guideline30 = 2131362033;

    public static int guideline31 = 2131362034;

    public static int guideline32 = 2131362035;

    public static int guideline33 = 2131362036;

    public static int guideline34 = 2131362037;

    public static int guideline35 = 2131362038;

    public static int guideline36 = 2131362039;

    public static int guideline37 = 2131362040;

    public static int guideline38 = 2131362041;

    public static int guideline39 = 2131362042;

    public static int guideline4 = 2131362043;

    public static int guideline40 = 2131362044;

    public static int guideline41 = 2131362045;

    public static int guideline42 = 2131362046;

    public static int guideline43 = 2131362047;

    public static int guideline44 = 2131362048;

    public static int guideline45 = 2131362049;

    public static int guideline46 = 2131362050;

    public static int guideline47 = 2131362051;

    public static int guideline48 = 2131362052;

    public static int guideline49 = 2131362053;

    public static int guideline5 = 2131362054;

    public static int guideline50 = 2131362055;

    public static int guideline51 = 2131362056;

    public static int guideline52 = 2131362057;

    public static int guideline53 = 2131362058;

    public static int guideline54 = 2131362059;

    public static int guideline56 = 2131362060;

    public static int guideline57 = 2131362061;

    public static int guideline59 = 2131362062;

    public static int guideline6 = 2131362063;

    public static int guideline7 = 2131362064;

    public static int guideline8 = 2131362065;

    public static int guideline9 = 2131362066;

    public static int h1_guide = 2131362067;

    public static int h2_guide = 2131362068;

    public static int h3_guide = 2131362069;

    public static int h4_guide = 2131362070;

    public static int h5_guide = 2131362071;

    public static int header = 2131362072;

    public static int header4 = 2131362073;

    public static int header_bottom_guide = 2131362074;

    public static int header_bottom_guide2 = 2131362075;

    public static int header_bottom_guide3 = 2131362076;

    public static int header_bottom_guide4 = 2131362077;

    public static int header_bottom_guide5 = 2131362078;

    public static int header_bottom_guide6 = 2131362079;

    public static int header_bottom_guide7 = 2131362080;

    public static int header_bottom_guide8 = 2131362081;

    public static int home_screen_layout = 2131362085;

    public static int imageView = 2131362095;

    public static int imageView2 = 2131362096;

    public static int imageView4 = 2131362097;

    public static int imageView5 = 2131362098;

    public static int iv_edit_player_id = 2131362104;

    public static int iv_help = 2131362105;

    public static int iv_sound_toggle = 2131362106;

    public static int left_border = 2131362111;

    public static int linearLayout = 2131362117;

    public static int linearLayout2 = 2131362118;

    public static int linearLayout3 = 2131362119;

    public static int main_layout = 2131362122;

    public static int messages_layout = 2131362127;

    public static int messege_view_green = 2131362128;

    public static int messege_view_orange = 2131362129;

    public static int messege_view_red = 2131362130;

    public static int messege_view_violet = 2131362131;

    public static int orange1 = 2131362148;

    public static int orange_coin1 = 2131362149;

    public static int orange_coin2 = 2131362150;

    public static int orange_coin3 = 2131362151;

    public static int orange_coin4 = 2131362152;

    public static int orange_layout = 2131362153;

    public static int player_id = 2131362162;

    public static int red1 = 2131362170;

    public static int red_coin1 = 2131362171;

    public static int red_coin2 = 2131362172;

    public static int red_coin3 = 2131362173;

    public static int red_coin4 = 2131362174;

    public static int red_layout = 2131362175;

    public static int right_border = 2131362179;

    public static int scrollView = 2131362186;

    public static int textView = 2131362247;

    public static int textView10 = 2131362248;

    public static int textView4 = 2131362249;

    public static int textView6 = 2131362250;

    public static int textView7 = 2131362251;

    public static int textView8 = 2131362252;

    public static int textView9 = 2131362253;

    public static int top_border = 2131362261;

    public static int tutorial_layout = 2131362265;

    public static int tv_bar1 = 2131362266;

    public static int tv_bar2 = 2131362267;

    public static int tv_bar3 = 2131362268;

    public static int tv_call_to_share = 2131362269;

    public static int tv_coin1 = 2131362270;

    public static int tv_coin1_name = 2131362271;

    public static int tv_coin2 = 2131362272;

    public static int tv_coin2_name = 2131362273;

    public static int tv_coin3 = 2131362274;

    public static int tv_coin3_name = 2131362275;

    public static int tv_crown1 = 2131362276;

    public static int tv_crown2 = 2131362277;

    public static int tv_crown3 = 2131362278;

    public static int tv_error_view = 2131362279;

    public static int tv_game_info = 2131362280;

    public static int tv_game_over_message = 2131362281;

    public static int tv_green_dice_arrow = 2131362282;

    public static int tv_green_dice_roller = 2131362283;

    public static int tv_green_msg = 2131362284;

    public static int tv_green_player_id = 2131362285;

    public static int tv_green_player_id2 = 2131362286;

    public static int tv_offline_four_player = 2131362287;

    public static int tv_offline_three_player = 2131362288;

    public static int tv_offline_two_player = 2131362289;

    public static int tv_online_multiplayer4 = 2131362290;

    public static int tv_orange_dice_arrow = 2131362291;

    public static int tv_orange_dice_roller = 2131362292;

    public static int tv_orange_msg = 2131362293;

    public static int tv_orange_player_id = 2131362294;

    public static int tv_orange_player_id2 = 2131362295;

    public static int tv_orange_player_id3 = 2131362296;

    public static int tv_play_with_computer = 2131362297;

    public static int tv_red_dice_arrow = 2131362298;

    public static int tv_red_dice_roller = 2131362299;

    public static int tv_red_msg = 2131362300;

    public static int tv_red_player_id = 2131362301;

    public static int tv_red_player_id2 = 2131362302;

    public static int tv_three_player = 2131362303;

    public static int tv_two_player = 2131362304;

    public static int tv_violet_dice_arrow = 2131362305;

    public static int tv_violet_dice_roller = 2131362306;

    public static int tv_violet_msg = 2131362307;

    public static int tv_violet_player_id = 2131362308;

    public static int tv_violet_player_id2 = 2131362309;

    public static int v1_guide = 2131362314;

    public static int v1_guide2 = 2131362315;

    public static int v1_guide3 = 2131362316;

    public static int v1_guide4 = 2131362317;

    public static int v1_guide5 = 2131362318;

    public static int v2_guide = 2131362319;

    public static int v2_guide2 = 2131362320;

    public static int v2_guide3 = 2131362321;

    public static int v2_guide4 = 2131362322;

    public static int v2_guide5 = 2131362323;

    public static int v3_guide = 2131362324;

    public static int v4_guide = 2131362325;

    public static int v5_guide = 2131362326;

    public static int version_id_box = 2131362327;

    public static int violet1 = 2131362334;

    public static int violet_coin1 = 2131362335;

    public static int violet_coin2 = 2131362336;

    public static int violet_coin3 = 2131362337;

    public static int violet_coin4 = 2131362338;

    public static int violet_layout = 2131362339;

    private id() {}
  }

  public static final class layout {
    public static int activity_create_room = 2131558428;

    public static int activity_home_screen = 2131558429;

    public static int activity_offline_four_player = 2131558430;

    public static int activity_offline_three_player = 2131558431;

    public static int activity_offline_two_player = 2131558432;

    public static int activity_online_real_time_multiplayer = 2131558433;

    public static int back_button_ui = 2131558434;

    public static int game_over_popup = 2131558438;

    public static int messages_popup = 2131558441;

    public static int no_internet_popup = 2131558442;

    public static int set_player_id_layout = 2131558461;

    public static int single_player_options_layout = 2131558462;

    public static int tutorial_layout = 2131558464;

    public static int update_popup_layout = 2131558465;

    private layout() {}
  }

  public static final class mipmap {
    public static int champul_connecting_screen = 2131623936;

    public static int game_bg = 2131623937;

    public static int game_board_bg = 2131623938;

    public static int ic_champul_icon = 2131623939;

    public static int ic_launcher = 2131623940;

    public static int ic_launcher_foreground = 2131623941;

    public static int ic_launcher_round = 2131623942;

    private mipmap() {}
  }

  public static final class raw {
    public static int button_click = 2131689472;

    public static int crowd_cheer = 2131689473;

    public static int dice_roll_music = 2131689474;

    public static int message_tone = 2131689477;

    public static int online_btn_ack = 2131689478;

    public static int player_movement_sound = 2131689479;

    public static int send_opponent_home = 2131689480;

    public static int turn_update_music = 2131689481;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 2131755038;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755046;

    public static int default_web_client_id = 2131755066;

    public static int firebase_database_url = 2131755071;

    public static int gcm_defaultSenderId = 2131755072;

    public static int google_api_key = 2131755073;

    public static int google_app_id = 2131755074;

    public static int google_crash_reporting_api_key = 2131755075;

    public static int google_storage_bucket = 2131755076;

    public static int msg_token_fmt = 2131755077;

    public static int project_id = 2131755078;

    public static int version_string = 2131755081;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131820549;

    private style() {}
  }

  public static final class styleable {
    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;

    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;

    public static int[] ButtonBarContainerTheme = new int[] {
      2130968941,
      2130968942
    };

    private styleable() {}
  }

  public static final class xml {
    public static int data_extraction_rules = 2131951616;

    public static int filepaths = 2131951617;

    private xml() {}
  }
}
