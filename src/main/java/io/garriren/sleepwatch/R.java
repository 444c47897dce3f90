package io.garriren.sleepwatch;

public final class R {
  private R() {}

  public static final class color {
    private color() {
    }

    public static final int black = 2131034145;

    public static final int purple_200 = 2131034225;

    public static final int purple_500 = 2131034226;

    public static final int purple_700 = 2131034227;

    public static final int teal_200 = 2131034242;

    public static final int teal_700 = 2131034243;

    public static final int white = 2131034248;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int baseline_air_24 = 2131165275;

    public static final int baseline_arrow_drop_down_24 = 2131165276;

    public static final int baseline_arrow_drop_up_24 = 2131165277;

    public static final int baseline_check_circle_24 = 2131165278;

    public static final int baseline_close_24 = 2131165279;

    public static final int baseline_delete_24 = 2131165280;

    public static final int baseline_dip_24 = 2131165281;

    public static final int baseline_favorite_24 = 2131165282;

    public static final int baseline_ios_share_24 = 2131165283;

    public static final int baseline_keyboard_double_arrow_down_24 = 2131165284;

    public static final int baseline_keyboard_double_arrow_left_24 = 2131165285;

    public static final int baseline_keyboard_double_arrow_right_24 = 2131165286;

    public static final int baseline_lock_24 = 2131165287;

    public static final int baseline_minus_24 = 2131165288;

    public static final int baseline_signal_wifi_connected_no_internet_4_24 = 2131165289;

    public static final int baseline_single_arrow_left = 2131165290;

    public static final int baseline_single_arrow_right = 2131165291;

    public static final int bell_curve_score_3x = 2131165292;

    public static final int btn_close_x_gray = 2131165297;

    public static final int btn_cta_arrow = 2131165298;

    public static final int btn_cta_arrow__1_ = 2131165299;

    public static final int btn_playback_backward = 2131165300;

    public static final int btn_playback_forward = 2131165301;

    public static final int btn_playback_pause_all_snore = 2131165302;

    public static final int btn_playback_play_all_snore = 2131165303;

    public static final int btn_restedness_checkmark = 2131165308;

    public static final int btn_restedness_circle = 2131165309;

    public static final int btn_trash = 2131165310;

    public static final int btn_unlock_136x24pt = 2131165311;

    public static final int btn_unlock_outlined_136x24pt = 2131165312;

    public static final int ic_android_placeholder_24dp = 2131165359;

    public static final int ic_baseline_add_24 = 2131165360;

    public static final int ic_baseline_chat_bubble_24 = 2131165361;

    public static final int ic_baseline_chevron_right_24 = 2131165362;

    public static final int ic_baseline_circle_24 = 2131165363;

    public static final int ic_baseline_insert_link_24 = 2131165364;

    public static final int ic_baseline_keyboard_arrow_left_24 = 2131165365;

    public static final int ic_baseline_play_arrow_24 = 2131165366;

    public static final int ic_baseline_timer_24 = 2131165367;

    public static final int ic_baseline_tune_24 = 2131165368;

    public static final int ic_baseline_visibility_24 = 2131165369;

    public static final int ic_baseline_visibility_off_24 = 2131165370;

    public static final int ic_baseline_warning_24 = 2131165371;

    public static final int ic_baseline_wb_sunny_24 = 2131165372;

    public static final int ic_launcher_background = 2131165379;

    public static final int ic_launcher_foreground = 2131165380;

    public static final int ic_logo_notification_icon = 2131165381;

    public static final int ic_sleep_launcher_background = 2131165382;

    public static final int ic_sleep_launcher_foreground = 2131165383;

    public static final int icon_activity_running_dude = 2131165384;

    public static final int icon_anomaly_blood_o2_today_neg = 2131165385;

    public static final int icon_anomaly_blood_o2_today_pos = 2131165386;

    public static final int icon_anomaly_blood_o2_usual = 2131165387;

    public static final int icon_anomaly_hr_dip_today_pos = 2131165388;

    public static final int icon_anomaly_hr_dip_usual = 2131165389;

    public static final int icon_anomaly_hr_today_neg = 2131165390;

    public static final int icon_anomaly_hr_usual = 2131165391;

    public static final int icon_anomaly_respiratory_rate_today_neg = 2131165392;

    public static final int icon_anomaly_respiratory_rate_usual = 2131165393;

    public static final int icon_anomaly_sleep_disruption_today_neg = 2131165394;

    public static final int icon_anomaly_sleep_disruption_today_pos = 2131165395;

    public static final int icon_anomaly_sleep_disruption_usual = 2131165396;

    public static final int icon_anomaly_snoring_today_neg = 2131165397;

    public static final int icon_anomaly_snoring_today_pos = 2131165398;

    public static final int icon_anomaly_snoring_usual = 2131165399;

    public static final int icon_asleep_after_marker_r1 = 2131165400;

    public static final int icon_asleep_after_r1 = 2131165401;

    public static final int icon_blood_oxygen = 2131165403;

    public static final int icon_blood_oxygen_fair = 2131165404;

    public static final int icon_blood_oxygen_free = 2131165405;

    public static final int icon_blood_oxygen_no_data = 2131165406;

    public static final int icon_blood_oxygen_no_data_r1 = 2131165407;

    public static final int icon_blood_oxygen_no_data_r2 = 2131165408;

    public static final int icon_blood_oxygen_not_optimal = 2131165409;

    public static final int icon_care_safety_01_heart = 2131165410;

    public static final int icon_care_safety_02_triangle_warning = 2131165411;

    public static final int icon_care_safety_03_medical_cross = 2131165412;

    public static final int icon_checkmark_circle_stroke_bright_blue = 2131165413;

    public static final int icon_chevron_right_circle = 2131165414;

    public static final int icon_circular_checkmark_checked_teal = 2131165415;

    public static final int icon_circular_checkmark_unchecked = 2131165416;

    public static final int icon_collected_checkmark = 2131165417;

    public static final int icon_dead_space_no_data = 2131165418;

    public static final int icon_detail_graph = 2131165419;

    public static final int icon_detail_graph_respiratory_rate = 2131165420;

    public static final int icon_duration_clock = 2131165421;

    public static final int icon_error_red_triangle = 2131165422;

    public static final int icon_fatigueness_hourglass = 2131165423;

    public static final int icon_female = 2131165424;

    public static final int icon_free_logo = 2131165425;

    public static final int icon_health_connect_logo = 2131165426;

    public static final int icon_key_other_sounds = 2131165427;

    public static final int icon_key_snoring_cyan = 2131165428;

    public static final int icon_lock_circle = 2131165429;

    public static final int icon_lock_circle_r1 = 2131165430;

    public static final int icon_lock_circle_r2 = 2131165431;

    public static final int icon_logo_push_notifications_square = 2131165432;

    public static final int icon_logo_pushnotifications = 2131165433;

    public static final int icon_male = 2131165434;

    public static final int icon_pause_cyan = 2131165435;

    public static final int icon_play_cyan = 2131165436;

    public static final int icon_premium_logo_update = 2131165437;

    public static final int icon_respiratory_rate_elevated = 2131165438;

    public static final int icon_respiratory_rate_free = 2131165439;

    public static final int icon_respiratory_rate_high = 2131165440;

    public static final int icon_respiratory_rate_low = 2131165441;

    public static final int icon_respiratory_rate_no_data = 2131165442;

    public static final int icon_respiratory_rate_typical = 2131165443;

    public static final int icon_rested_fatigue_not_enabled = 2131165444;

    public static final int icon_rested_fatigue_not_enabled_r1 = 2131165445;

    public static final int icon_restedness_fatigueness_checkmark = 2131165446;

    public static final int icon_restedness_fatigueness_minus = 2131165447;

    public static final int icon_restedness_fatigueness_plus = 2131165448;

    public static final int icon_restedness_fatigueness_x = 2131165449;

    public static final int icon_search_bar_cancel = 2131165450;

    public static final int icon_search_bar_search = 2131165451;

    public static final int icon_share = 2131165452;

    public static final int icon_sleep_bed = 2131165453;

    public static final int icon_sleep_disruption_free = 2131165454;

    public static final int icon_sleep_disruption_high = 2131165455;

    public static final int icon_sleep_disruption_low = 2131165456;

    public static final int icon_sleep_disruption_minimal = 2131165457;

    public static final int icon_sleep_disruption_moderate = 2131165458;

    public static final int icon_sleep_disruption_no_data = 2131165459;

    public static final int icon_sleep_disruption_very_high = 2131165460;

    public static final int icon_sleep_disruption_very_high_test = 2131165461;

    public static final int icon_sleep_efficiency_bed_fair = 2131165462;

    public static final int icon_sleep_efficiency_bed_free = 2131165463;

    public static final int icon_sleep_efficiency_bed_good = 2131165464;

    public static final int icon_sleep_efficiency_bed_nodata = 2131165465;

    public static final int icon_sleep_efficiency_bed_notopt = 2131165466;

    public static final int icon_sleep_rhythm_free = 2131165467;

    public static final int icon_sleep_rhythm_good = 2131165468;

    public static final int icon_sleep_rhythm_irregular = 2131165469;

    public static final int icon_sleep_rhythm_not_enough_data = 2131165470;

    public static final int icon_sleep_rhythm_regular = 2131165471;

    public static final int icon_sleepbed = 2131165472;

    public static final int icon_sleeping_hr_dip_average = 2131165473;

    public static final int icon_sleeping_hr_dip_free = 2131165474;

    public static final int icon_sleeping_hr_dip_good = 2131165475;

    public static final int icon_sleeping_hr_dip_not_enough_data = 2131165476;

    public static final int icon_sleeping_hr_dip_not_optimal = 2131165477;

    public static final int icon_sleeping_hr_dip_not_optimal_rise = 2131165478;

    public static final int icon_sleeping_hr_main_icon = 2131165479;

    public static final int icon_sleeping_hr_result_no_data = 2131165480;

    public static final int icon_sleeping_hrv_main_icon = 2131165481;

    public static final int icon_sleeping_hrv_result_free = 2131165482;

    public static final int icon_sleeping_hrv_result_no_data = 2131165483;

    public static final int icon_sleepwatch_moon_fg_service = 2131165484;

    public static final int icon_snore_marker_cyan = 2131165485;

    public static final int icon_snoring_free = 2131165486;

    public static final int icon_snoring_heavy = 2131165487;

    public static final int icon_snoring_light = 2131165488;

    public static final int icon_snoring_moderate = 2131165489;

    public static final int icon_snoring_non_snorer = 2131165490;

    public static final int icon_snoring_not_enough_data = 2131165491;

    public static final int icon_sound_marker = 2131165492;

    public static final int icon_synclast7days = 2131165493;

    public static final int icon_time_bracket_left = 2131165494;

    public static final int icon_time_bracket_right = 2131165495;

    public static final int icon_update_premium_logo = 2131165496;

    public static final int icon_updates_collect_circle_checked = 2131165497;

    public static final int icon_updates_collect_circle_unchecked = 2131165498;

    public static final int icon_updates_did_you_know = 2131165499;

    public static final int icon_updates_good_job = 2131165500;

    public static final int icon_updates_keep_it_up = 2131165501;

    public static final int icon_updates_negative_anomaly = 2131165502;

    public static final int icon_updates_opportunity = 2131165503;

    public static final int icon_updates_question_checked = 2131165504;

    public static final int icon_updates_question_unchecked = 2131165505;

    public static final int icon_updates_reminder = 2131165506;

    public static final int icon_updates_shortcut = 2131165507;

    public static final int icon_updates_shortcut_negative_anomaly = 2131165508;

    public static final int icon_updates_shortcut_positive_anomaly = 2131165509;

    public static final int icon_updates_unread_red_dot = 2131165510;

    public static final int icon_updates_what_happened = 2131165511;

    public static final int icon_upsell_go_premium = 2131165512;

    public static final int icon_w_os_rested_fatigue_minus = 2131165513;

    public static final int icon_w_os_rested_fatigue_plus = 2131165514;

    public static final int icon_w_os_rested_fatigue_x = 2131165515;

    public static final int icon_wake_person = 2131165516;

    public static final int icon_wos_rested_fatigue_minus = 2131165517;

    public static final int icon_wos_rested_fatigue_plus = 2131165518;

    public static final int icon_wos_rested_fatigue_x = 2131165519;

    public static final int iconabout = 2131165520;

    public static final int iconaccountcircle = 2131165521;

    public static final int iconambiance = 2131165522;

    public static final int iconapnea = 2131165523;

    public static final int iconbeachbreeze = 2131165524;

    public static final int iconcampfire = 2131165525;

    public static final int iconcreek = 2131165526;

    public static final int iconcrickets = 2131165527;

    public static final int iconcrystalcave = 2131165528;

    public static final int iconfan = 2131165529;

    public static final int iconfountainrain = 2131165530;

    public static final int iconhealingether = 2131165531;

    public static final int iconheavyrain = 2131165532;

    public static final int iconhelp = 2131165533;

    public static final int iconme = 2131165534;

    public static final int iconmoretabfollow = 2131165535;

    public static final int iconmorningbirds = 2131165536;

    public static final int iconnotifications = 2131165537;

    public static final int iconpinknoise = 2131165538;

    public static final int iconpremiumforcedcenter104x24pt = 2131165539;

    public static final int iconrain = 2131165540;

    public static final int iconreports = 2131165541;

    public static final int iconretrochords = 2131165542;

    public static final int icons_lifestyle_icons = 2131165543;

    public static final int iconsettings = 2131165544;

    public static final int iconsloshywaterside = 2131165545;

    public static final int iconsoftstatic = 2131165546;

    public static final int iconspacebreeze = 2131165547;

    public static final int iconsurveybetterunderstandsleep = 2131165548;

    public static final int iconsurveyfallasleepfaster = 2131165549;

    public static final int iconsurveyimprovemood = 2131165550;

    public static final int iconsurveyimprovesnoring = 2131165551;

    public static final int iconsurveylistensleepsounds = 2131165552;

    public static final int iconsurveyoptimizesleephealth = 2131165553;

    public static final int iconsurveyreduceawakenings = 2131165554;

    public static final int iconsurveysomethingelse = 2131165555;

    public static final int iconthunder = 2131165556;

    public static final int icontidepool = 2131165557;

    public static final int icontricklingwater = 2131165558;

    public static final int icontroubleshootingmain = 2131165559;

    public static final int iconumbrellarain = 2131165560;

    public static final int iconunderwater = 2131165561;

    public static final int iconwhitenoise = 2131165562;

    public static final int iconwind = 2131165563;

    public static final int img3dsleeptargetontarget = 2131165564;

    public static final int img3dsleeptargetoverred = 2131165565;

    public static final int img_bell_curve_body_profile_missing = 2131165566;

    public static final int img_bell_curve_left = 2131165567;

    public static final int img_bell_curve_middle = 2131165568;

    public static final int img_bell_curve_middle_free = 2131165569;

    public static final int img_bell_curve_right = 2131165570;

    public static final int img_bell_curve_slope_left = 2131165571;

    public static final int img_blurred_snoring_upsell_light = 2131165572;

    public static final int img_blurred_sws_upsell = 2131165573;

    public static final int img_comparison_graph_respiratory_rate = 2131165574;

    public static final int img_comparison_graph_respiratory_rate_body_profile_missing_premium = 2131165575;

    public static final int img_comparison_graph_respiratory_rate_free = 2131165576;

    public static final int img_comparison_graph_sleep_disruption = 2131165577;

    public static final int img_comparison_graph_sleep_disruption_body_profile_missing_premium = 2131165578;

    public static final int img_comparison_graph_sleep_disruption_free = 2131165579;

    public static final int img_comparison_graph_sleep_rhythm = 2131165580;

    public static final int img_comparison_graph_sleep_rhythm_body_profile_missing_premium = 2131165581;

    public static final int img_comparison_graph_sleep_rhythm_free = 2131165582;

    public static final int img_comparison_graph_sleeping_blood_o2 = 2131165583;

    public static final int img_comparison_graph_sleeping_blood_o2_body_profile_missing_premium = 2131165584;

    public static final int img_comparison_graph_sleeping_blood_o2_free = 2131165585;

    public static final int img_comparison_graph_sleeping_hr = 2131165586;

    public static final int img_comparison_graph_sleeping_hr_body_profile_missing_premium = 2131165587;

    public static final int img_comparison_graph_sleeping_hr_dip = 2131165588;

    public static final int img_comparison_graph_sleeping_hr_dip_body_profile_missing_premium = 2131165589;

    public static final int img_comparison_graph_sleeping_hr_dip_free = 2131165590;

    public static final int img_comparison_graph_sleeping_hr_free = 2131165591;

    public static final int img_comparison_graph_sleeping_hrv = 2131165592;

    public static final int img_comparison_graph_sleeping_hrv_body_profile_missing_premium = 2131165593;

    public static final int img_comparison_graph_sleeping_hrv_free = 2131165594;

    public static final int img_comparison_graph_sleepwatch_score = 2131165595;

    public static final int img_comparison_graph_sleepwatch_score_body_profile_missing_premium = 2131165596;

    public static final int img_comparison_graph_total_sleep_time_goal = 2131165597;

    public static final int img_comparison_graph_total_sleep_time_goal_body_profile_missing_premium = 2131165598;

    public static final int img_comparison_graph_total_sleep_time_goal_free = 2131165599;

    public static final int img_footer_stars_left = 2131165600;

    public static final int img_footer_stars_right = 2131165601;

    public static final int img_health_connect_instructions = 2131165602;

    public static final int img_hrv_what_does_it_mean = 2131165603;

    public static final int img_tracking_device_fitbit_google_pixel_watch = 2131165604;

    public static final int img_tracking_device_samsung_galaxy_watch_ring = 2131165605;

    public static final int imgmoonwaves2 = 2131165606;

    public static final int imgphoneplacementinstructions2 = 2131165607;

    public static final int imgstarryskyshort = 2131165608;

    public static final int logopremium = 2131165609;

    public static final int nav_icon_trends = 2131165619;

    public static final int naviconarrowupdatesinactive = 2131165620;

    public static final int navicondotsmoreinactive = 2131165621;

    public static final int naviconhome = 2131165622;

    public static final int naviconmoonsleepinactive = 2131165623;

    public static final int naviconsuntodayinactive = 2131165624;

    public static final int sleep_target_pointer = 2131165638;

    public static final int sleepwatch_icon_android = 2131165639;

    public static final int snore_pattern_graph_blurred = 2131165643;

    public static final int teenyicons__lock_circle_solid = 2131165644;
  }

  public static final class id {
    private id() {
    }

    public static final int example_gray_on_green = 2131230839;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int ic_launcher = 2131492864;

    public static final int ic_launcher_foreground = 2131492865;

    public static final int ic_launcher_round = 2131492866;

    public static final int ic_sleep_launcher = 2131492867;

    public static final int ic_sleep_launcher_round = 2131492868;
  }

  public static final class raw {
    private raw() {
    }

    public static final int free_day_anim = 2131558404;

    public static final int premium_night_anim = 2131558405;

    public static final int response_rhr = 2131558406;

    public static final int response_rhr_2 = 2131558407;

    public static final int rhr_data_all_values = 2131558408;

    public static final int sleep_test = 2131558409;

    public static final int summary = 2131558410;

    public static final int upsell_sleep_score_animation = 2131558411;

    public static final int upsell_understanding_sleep_animation = 2131558412;

    public static final int upsell_unlock_rankings_percentiles = 2131558413;
  }

  public static final class string {
    private string() {
    }

    public static final int about = 2131623963;

    public static final int accept_1_do_not_rely = 2131623964;

    public static final int accept_2_sleepwatch_for_info = 2131623965;

    public static final int accept_3_sleepwatch_estimate = 2131623966;

    public static final int accept_4_consult_a_doc = 2131623967;

    public static final int account = 2131623968;

    public static final int and_certainly_not_least = 2131623969;

    public static final int anomaly_today = 2131623971;

    public static final int anomaly_usual = 2131623972;

    public static final int app_name = 2131623973;

    public static final int appsflyer_dev_api_key = 2131623974;

    public static final int asleep_after_mini_widget_title = 2131623975;

    public static final int average_sleeping_heart_rate_compare_to_everyone_free = 2131623976;

    public static final int average_sleeping_heart_rate_compare_to_everyone_greater = 2131623977;

    public static final int average_sleeping_heart_rate_compare_to_everyone_less = 2131623978;

    public static final int average_sleeping_heart_rate_detail_graph_button_title = 2131623979;

    public static final int average_sleeping_heart_rate_details_compare_to_all_users_go_premium_text = 2131623980;

    public static final int average_sleeping_heart_rate_details_compare_to_all_users_text = 2131623981;

    public static final int average_sleeping_heart_rate_details_compare_to_users_like_you_free_text = 2131623982;

    public static final int average_sleeping_heart_rate_details_compare_to_users_like_you_go_premium_text = 2131623983;

    public static final int average_sleeping_heart_rate_details_compare_to_users_like_you_greater_text = 2131623984;

    public static final int average_sleeping_heart_rate_details_compare_to_users_like_you_less_text = 2131623985;

    public static final int average_sleeping_heart_rate_details_compare_to_users_like_you_no_body_profile_text = 2131623986;

    public static final int average_sleeping_heart_rate_details_healthy_tips_to_improve_text = 2131623987;

    public static final int average_sleeping_heart_rate_details_healthy_tips_to_improve_title = 2131623988;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_1 = 2131623989;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_2 = 2131623990;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_3 = 2131623991;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_4 = 2131623992;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_1 = 2131623993;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_2 = 2131623994;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_3 = 2131623995;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_4 = 2131623996;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_text = 2131623997;

    public static final int average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_title = 2131623998;

    public static final int average_sleeping_heart_rate_details_what_does_it_mean_not_enough_data_text = 2131623999;

    public static final int average_sleeping_heart_rate_details_what_does_it_mean_text = 2131624000;

    public static final int average_sleeping_heart_rate_details_why_track_average_sleeping_heart_rate_text = 2131624001;

    public static final int average_sleeping_heart_rate_details_why_track_average_sleeping_heart_rate_title = 2131624002;

    public static final int average_sleeping_heart_rate_title = 2131624003;

    public static final int average_sleeping_heart_rate_you_vs_all_users_title = 2131624004;

    public static final int average_sleeping_heart_rate_you_vs_similar_men_title = 2131624005;

    public static final int average_sleeping_heart_rate_you_vs_similar_users_title = 2131624006;

    public static final int average_sleeping_heart_rate_you_vs_similar_women_title = 2131624007;

    public static final int awake_mini_widget_title = 2131624008;

    public static final int background_refresh_startup = 2131624009;

    public static final int become_premium = 2131624010;

    public static final int better_understand_my_sleep = 2131624011;

    public static final int blood_oxygen_92_percent = 2131624012;

    public static final int blood_oxygen_95_percent = 2131624013;

    public static final int blood_oxygen_compare_to_users_like_you_go_premium_text = 2131624014;

    public static final int blood_oxygen_compare_to_users_like_you_greater_text = 2131624015;

    public static final int blood_oxygen_compare_to_users_like_you_less_text = 2131624016;

    public static final int blood_oxygen_compare_to_users_like_you_no_body_profile_text = 2131624017;

    public static final int blood_oxygen_details_compare_to_all_users_free_text = 2131624018;

    public static final int blood_oxygen_details_compare_to_all_users_greater_text = 2131624019;

    public static final int blood_oxygen_details_compare_to_all_users_less_text = 2131624020;

    public static final int blood_oxygen_details_compare_to_all_users_text = 2131624021;

    public static final int blood_oxygen_details_compare_to_users_like_you_text = 2131624022;

    public static final int blood_oxygen_details_healthy_tips_to_improve_text = 2131624023;

    public static final int blood_oxygen_details_receive_results_with_premium = 2131624024;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_1 = 2131624025;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_2 = 2131624026;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_3 = 2131624027;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_4 = 2131624028;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_5 = 2131624029;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_6 = 2131624030;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_text = 2131624031;

    public static final int blood_oxygen_details_the_science_of_blood_oxygen_title = 2131624032;

    public static final int blood_oxygen_details_what_does_it_mean_fair_text = 2131624033;

    public static final int blood_oxygen_details_what_does_it_mean_free_text = 2131624034;

    public static final int blood_oxygen_details_what_does_it_mean_good_text = 2131624035;

    public static final int blood_oxygen_details_what_does_it_mean_not_enough_data_text = 2131624036;

    public static final int blood_oxygen_details_what_does_it_mean_not_optimal_text = 2131624037;

    public static final int blood_oxygen_details_why_track_blood_oxygen_text = 2131624038;

    public static final int blood_oxygen_details_why_track_blood_oxygen_title = 2131624039;

    public static final int blood_oxygen_fair = 2131624040;

    public static final int blood_oxygen_free = 2131624041;

    public static final int blood_oxygen_good = 2131624042;

    public static final int blood_oxygen_not_optimal = 2131624043;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_1 = 2131624044;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_2 = 2131624045;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_3 = 2131624046;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_4 = 2131624047;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_5 = 2131624048;

    public static final int blood_oxygen_the_science_of_blood_oxygen_link_6 = 2131624049;

    public static final int blood_oxygen_title = 2131624050;

    public static final int blood_oxygen_what_does_it_mean_free = 2131624051;

    public static final int blood_oxygen_what_does_it_mean_title = 2131624052;

    public static final int cancel = 2131624060;

    public static final int care_for_your_safety = 2131624061;

    public static final int choose_your_tracking_device = 2131624062;

    public static final int close = 2131624063;

    public static final int collect = 2131624066;

    public static final int collected = 2131624067;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131624068;

    public static final int communication_error = 2131624110;

    public static final int complete_your_report = 2131624111;

    public static final int confirm = 2131624112;

    public static final int consent_divider = 2131624113;

    public static final int consent_statement = 2131624114;

    public static final int consent_statement_2 = 2131624115;

    public static final int create_account_to_ensure_data_is_saved = 2131624116;

    public static final int default_web_client_id = 2131624119;

    public static final int delete = 2131624120;

    public static final int disclaimer = 2131624121;

    public static final int edit = 2131624123;

    public static final int email_address = 2131624124;

    public static final int enable_activity_access = 2131624125;

    public static final int enable_health_connect = 2131624126;

    public static final int enable_notifications = 2131624127;

    public static final int facebook_app_id = 2131624137;

    public static final int facebook_client_token = 2131624138;

    public static final int fall_asleep_faster = 2131624139;

    public static final int feedback_and_support = 2131624141;

    public static final int filter = 2131624142;

    public static final int first_things_first = 2131624143;

    public static final int follow_us = 2131624144;

    public static final int foreground_service_notification_title = 2131624145;

    public static final int gcm_defaultSenderId = 2131624146;

    public static final int get_important_insights = 2131624147;

    public static final int good_morning = 2131624148;

    public static final int google_api_key = 2131624149;

    public static final int google_app_id = 2131624150;

    public static final int google_crash_reporting_api_key = 2131624151;

    public static final int google_storage_bucket = 2131624152;

    public static final int got_it = 2131624153;

    public static final int graphs_will_display = 2131624154;

    public static final int health_app_setup = 2131624155;

    public static final int help = 2131624156;

    public static final int help_center = 2131624157;

    public static final int hide_this_next_time = 2131624158;

    public static final int home_sleep_apnea_assessment = 2131624159;

    public static final int how_can_we_help_you_today = 2131624160;

    public static final int how_tall_are_you = 2131624161;

    public static final int hr_dip_average_rating_title = 2131624162;

    public static final int hr_dip_details_compare_to_all_users_free_text = 2131624163;

    public static final int hr_dip_details_compare_to_all_users_go_premium_text = 2131624164;

    public static final int hr_dip_details_compare_to_all_users_greater_text = 2131624165;

    public static final int hr_dip_details_compare_to_all_users_less_text = 2131624166;

    public static final int hr_dip_details_compare_to_all_users_no_body_profile_text = 2131624167;

    public static final int hr_dip_details_compare_to_everyone_free_text = 2131624168;

    public static final int hr_dip_details_compare_to_everyone_greater_text = 2131624169;

    public static final int hr_dip_details_compare_to_everyone_less_text = 2131624170;

    public static final int hr_dip_details_compare_to_users_like_you_go_premium_text = 2131624171;

    public static final int hr_dip_details_healthy_tips_to_improve_text = 2131624172;

    public static final int hr_dip_details_receive_results_with_premium = 2131624173;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_1 = 2131624174;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_2 = 2131624175;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_link_1 = 2131624176;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_link_2 = 2131624177;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_text = 2131624178;

    public static final int hr_dip_details_the_science_of_sleeping_hr_dip_title = 2131624179;

    public static final int hr_dip_details_what_does_it_mean_negative_dip_text = 2131624180;

    public static final int hr_dip_details_what_does_it_mean_no_dip_text = 2131624181;

    public static final int hr_dip_details_what_does_it_mean_not_enough_data_text = 2131624182;

    public static final int hr_dip_details_what_does_it_mean_significant_dip_text = 2131624183;

    public static final int hr_dip_details_what_does_it_mean_some_dip_text = 2131624184;

    public static final int hr_dip_details_why_track_sleeping_hr_dip_text = 2131624185;

    public static final int hr_dip_details_why_track_sleeping_hr_dip_title = 2131624186;

    public static final int hr_dip_message = 2131624187;

    public static final int hr_dip_not_optimal_rating_title = 2131624188;

    public static final int hr_dip_optimal_rating_title = 2131624189;

    public static final int hr_dip_title = 2131624190;

    public static final int hr_dip_what_does_it_mean_faster_text = 2131624191;

    public static final int hr_dip_what_does_it_mean_not_enough_data_text = 2131624192;

    public static final int hr_dip_what_does_it_mean_slower_text = 2131624193;

    public static final int hr_dip_what_does_it_mean_title = 2131624194;

    public static final int i_consent_and_agree = 2131624195;

    public static final int improve_mood_and_energy_levels = 2131624196;

    public static final int improve_snoring_and_breathing = 2131624197;

    public static final int in_bed_mini_widget_title = 2131624198;

    public static final int invalid_data_default = 2131624201;

    public static final int invalid_historical_edit = 2131624202;

    public static final int invalid_null_day_edit = 2131624203;

    public static final int invalid_percentage_default = 2131624204;

    public static final int lets_go = 2131624205;

    public static final int listen_to_my_sleep_sounds = 2131624206;

    public static final int login_forgot_email_not_sent = 2131624207;

    public static final int login_forgot_email_sent = 2131624208;

    public static final int login_forgot_link_sent = 2131624209;

    public static final int login_forgot_password = 2131624210;

    public static final int login_forgot_password_button = 2131624211;

    public static final int login_forgot_password_enter_email = 2131624212;

    public static final int login_forgot_submit = 2131624213;

    public static final int login_link_not_sent = 2131624214;

    public static final int make_sure_your_phone = 2131624271;

    public static final int me = 2131624272;

    public static final int new_app_version_available = 2131624275;

    public static final int new_edit_complete_ = 2131624276;

    public static final int next = 2131624277;

    public static final int notifications = 2131624279;

    public static final int ok_dismiss = 2131624281;

    public static final int operation_invalid = 2131624283;

    public static final int operation_not_supported = 2131624284;

    public static final int optimize_my_sleep_and_health = 2131624285;

    public static final int or = 2131624286;

    public static final int place_your_phone = 2131624287;

    public static final int play_any_or_all = 2131624288;

    public static final int please_acknowledge = 2131624289;

    public static final int please_consent_and_agree = 2131624290;

    public static final int privacy_policy_url = 2131624291;

    public static final int project_id = 2131624292;

    public static final int ready_to_see = 2131624295;

    public static final int ready_to_sleep = 2131624296;

    public static final int reduce_mid_night_awakenings = 2131624297;

    public static final int report_complete = 2131624298;

    public static final int reports = 2131624299;

    public static final int respiratory_rate_12 = 2131624300;

    public static final int respiratory_rate_18 = 2131624301;

    public static final int respiratory_rate_20 = 2131624302;

    public static final int respiratory_rate_detail_graph_button_title = 2131624303;

    public static final int respiratory_rate_details_compare_to_all_users_free_text = 2131624304;

    public static final int respiratory_rate_details_compare_to_all_users_go_premium_text = 2131624305;

    public static final int respiratory_rate_details_compare_to_all_users_greater_text = 2131624306;

    public static final int respiratory_rate_details_compare_to_all_users_less_text = 2131624307;

    public static final int respiratory_rate_details_compare_to_users_like_you_free_text = 2131624308;

    public static final int respiratory_rate_details_compare_to_users_like_you_go_premium_text = 2131624309;

    public static final int respiratory_rate_details_compare_to_users_like_you_greater_text = 2131624310;

    public static final int respiratory_rate_details_compare_to_users_like_you_less_text = 2131624311;

    public static final int respiratory_rate_details_compare_to_users_like_you_no_body_profile_text = 2131624312;

    public static final int respiratory_rate_details_healthy_tips_to_improve_text = 2131624313;

    public static final int respiratory_rate_details_receive_results_with_premium = 2131624314;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_1 = 2131624315;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_10 = 2131624316;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_11 = 2131624317;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_12 = 2131624318;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_13 = 2131624319;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_14 = 2131624320;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_15 = 2131624321;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_16 = 2131624322;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_17 = 2131624323;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_18 = 2131624324;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_19 = 2131624325;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_2 = 2131624326;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_20 = 2131624327;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_21 = 2131624328;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_3 = 2131624329;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_4 = 2131624330;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_5 = 2131624331;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_6 = 2131624332;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_7 = 2131624333;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_8 = 2131624334;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_9 = 2131624335;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_1 = 2131624336;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_10 = 2131624337;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_11 = 2131624338;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_12 = 2131624339;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_13 = 2131624340;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_14 = 2131624341;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_15 = 2131624342;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_16 = 2131624343;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_17 = 2131624344;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_18 = 2131624345;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_19 = 2131624346;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_2 = 2131624347;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_20 = 2131624348;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_21 = 2131624349;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_3 = 2131624350;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_4 = 2131624351;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_5 = 2131624352;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_6 = 2131624353;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_7 = 2131624354;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_8 = 2131624355;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_link_9 = 2131624356;

    public static final int respiratory_rate_details_the_science_of_respiratory_rate_title = 2131624357;

    public static final int respiratory_rate_details_title = 2131624358;

    public static final int respiratory_rate_details_what_does_it_mean_not_enough_data_text = 2131624359;

    public static final int respiratory_rate_details_what_does_it_mean_premium_subtext = 2131624360;

    public static final int respiratory_rate_details_what_does_it_mean_text = 2131624361;

    public static final int respiratory_rate_details_why_track_respiratory_rate_text = 2131624362;

    public static final int respiratory_rate_details_why_track_respiratory_rate_title = 2131624363;

    public static final int respiratory_rate_no_data_brpm = 2131624364;

    public static final int respiratory_rate_title = 2131624365;

    public static final int response_not_saved_error_message = 2131624366;

    public static final int restful_sleep_details_compare_to_all_users_go_premium_text = 2131624367;

    public static final int restful_sleep_details_compare_to_all_users_text = 2131624368;

    public static final int restful_sleep_details_compare_to_users_like_you_go_premium_text = 2131624369;

    public static final int restful_sleep_details_compare_to_users_like_you_text = 2131624370;

    public static final int restful_sleep_details_what_does_it_mean_text = 2131624371;

    public static final int rts_subtext = 2131624372;

    public static final int save = 2131624373;

    public static final int screen_will_dim = 2131624374;

    public static final int seconds = 2131624376;

    public static final int see_your_report = 2131624377;

    public static final int select_all_that_apply = 2131624378;

    public static final int service_health = 2131624380;

    public static final int settings = 2131624381;

    public static final int share = 2131624382;

    public static final int skip = 2131624383;

    public static final int sleep_3_day_target_details_the_science_of_1 = 2131624384;

    public static final int sleep_3_day_target_details_the_science_of_2 = 2131624385;

    public static final int sleep_3_day_target_details_the_science_of_3 = 2131624386;

    public static final int sleep_3_day_target_details_the_science_of_4 = 2131624387;

    public static final int sleep_3_day_target_details_the_science_of_5 = 2131624388;

    public static final int sleep_3_day_target_details_the_science_of_6 = 2131624389;

    public static final int sleep_3_day_target_details_the_science_of_link_1 = 2131624390;

    public static final int sleep_3_day_target_details_the_science_of_link_2 = 2131624391;

    public static final int sleep_3_day_target_details_the_science_of_link_3 = 2131624392;

    public static final int sleep_3_day_target_details_the_science_of_link_4 = 2131624393;

    public static final int sleep_3_day_target_details_the_science_of_link_5 = 2131624394;

    public static final int sleep_3_day_target_details_the_science_of_link_6 = 2131624395;

    public static final int sleep_3_day_target_details_the_science_of_text = 2131624396;

    public static final int sleep_3_day_target_details_the_science_of_title = 2131624397;

    public static final int sleep_3_day_target_healthy_tips_to_improve_text = 2131624398;

    public static final int sleep_3_day_target_healthy_tips_to_improve_title = 2131624399;

    public static final int sleep_disruption_compare_text_premium_no_body_profile = 2131624400;

    public static final int sleep_disruption_compare_to_all_users_go_premium_text = 2131624401;

    public static final int sleep_disruption_compare_to_all_users_greater_text = 2131624402;

    public static final int sleep_disruption_compare_to_all_users_lesser_text = 2131624403;

    public static final int sleep_disruption_compare_to_everyone = 2131624404;

    public static final int sleep_disruption_compare_to_everyone_free = 2131624405;

    public static final int sleep_disruption_compare_to_similar_free = 2131624406;

    public static final int sleep_disruption_compare_to_similar_users_female_title = 2131624407;

    public static final int sleep_disruption_compare_to_similar_users_male_title = 2131624408;

    public static final int sleep_disruption_compare_to_similar_users_no_body_profile_title = 2131624409;

    public static final int sleep_disruption_compare_to_users_like_you_go_premium_text = 2131624410;

    public static final int sleep_disruption_compare_to_users_like_you_less_text = 2131624411;

    public static final int sleep_disruption_compare_to_users_like_you_more_text = 2131624412;

    public static final int sleep_disruption_health_tips_text = 2131624413;

    public static final int sleep_disruption_health_tips_title = 2131624414;

    public static final int sleep_disruption_high = 2131624415;

    public static final int sleep_disruption_low = 2131624416;

    public static final int sleep_disruption_minimal = 2131624417;

    public static final int sleep_disruption_moderate = 2131624418;

    public static final int sleep_disruption_see_result_with_premium = 2131624419;

    public static final int sleep_disruption_the_science_of_sleep_disruption_1 = 2131624420;

    public static final int sleep_disruption_the_science_of_sleep_disruption_10 = 2131624421;

    public static final int sleep_disruption_the_science_of_sleep_disruption_11 = 2131624422;

    public static final int sleep_disruption_the_science_of_sleep_disruption_12 = 2131624423;

    public static final int sleep_disruption_the_science_of_sleep_disruption_13 = 2131624424;

    public static final int sleep_disruption_the_science_of_sleep_disruption_14 = 2131624425;

    public static final int sleep_disruption_the_science_of_sleep_disruption_2 = 2131624426;

    public static final int sleep_disruption_the_science_of_sleep_disruption_3 = 2131624427;

    public static final int sleep_disruption_the_science_of_sleep_disruption_4 = 2131624428;

    public static final int sleep_disruption_the_science_of_sleep_disruption_5 = 2131624429;

    public static final int sleep_disruption_the_science_of_sleep_disruption_6 = 2131624430;

    public static final int sleep_disruption_the_science_of_sleep_disruption_7 = 2131624431;

    public static final int sleep_disruption_the_science_of_sleep_disruption_8 = 2131624432;

    public static final int sleep_disruption_the_science_of_sleep_disruption_9 = 2131624433;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_1 = 2131624434;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_10 = 2131624435;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_11 = 2131624436;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_12 = 2131624437;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_13 = 2131624438;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_14 = 2131624439;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_2 = 2131624440;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_3 = 2131624441;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_4 = 2131624442;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_5 = 2131624443;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_6 = 2131624444;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_7 = 2131624445;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_8 = 2131624446;

    public static final int sleep_disruption_the_science_of_sleep_disruption_link_9 = 2131624447;

    public static final int sleep_disruption_the_science_of_sleep_disruption_text = 2131624448;

    public static final int sleep_disruption_the_science_of_sleep_disruption_title = 2131624449;

    public static final int sleep_disruption_title = 2131624450;

    public static final int sleep_disruption_very_high = 2131624451;

    public static final int sleep_disruption_what_does_it_mean_data_present_text = 2131624452;

    public static final int sleep_disruption_what_does_it_mean_not_enough_data_text = 2131624453;

    public static final int sleep_disruption_why_track_text = 2131624454;

    public static final int sleep_disruption_why_track_title = 2131624455;

    public static final int sleep_efficiency_healthy_tips_to_improve_text = 2131624456;

    public static final int sleep_efficiency_see_how_good = 2131624457;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_1 = 2131624458;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_2 = 2131624459;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_3 = 2131624460;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_4 = 2131624461;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_5 = 2131624462;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_link_1 = 2131624463;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_link_2 = 2131624464;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_link_3 = 2131624465;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_link_4 = 2131624466;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_link_5 = 2131624467;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_text = 2131624468;

    public static final int sleep_efficiency_the_science_of_sleep_efficiency_title = 2131624469;

    public static final int sleep_efficiency_title = 2131624470;

    public static final int sleep_efficiency_what_does_it_mean_fair_text = 2131624471;

    public static final int sleep_efficiency_what_does_it_mean_free = 2131624472;

    public static final int sleep_efficiency_what_does_it_mean_free_text = 2131624473;

    public static final int sleep_efficiency_what_does_it_mean_good_text = 2131624474;

    public static final int sleep_efficiency_what_does_it_mean_not_enough_data_text = 2131624475;

    public static final int sleep_efficiency_what_does_it_mean_not_optimal_text = 2131624476;

    public static final int sleep_efficiency_why_track_sleep_efficiency_text = 2131624477;

    public static final int sleep_efficiency_why_track_sleep_efficiency_title = 2131624478;

    public static final int sleep_hrv_compare_to_all_users_free_text = 2131624479;

    public static final int sleep_hrv_compare_to_all_users_greater_text = 2131624480;

    public static final int sleep_hrv_compare_to_all_users_less_text = 2131624481;

    public static final int sleep_hrv_compare_to_similar_aged_users_go_premium_text = 2131624482;

    public static final int sleep_hrv_compare_to_similar_aged_users_text = 2131624483;

    public static final int sleep_hrv_compare_to_users_like_you_go_premium_text = 2131624484;

    public static final int sleep_hrv_compare_to_users_like_you_greater_text = 2131624485;

    public static final int sleep_hrv_compare_to_users_like_you_less_text = 2131624486;

    public static final int sleep_hrv_compare_to_users_like_you_no_body_profile_text = 2131624487;

    public static final int sleep_hrv_healthy_tips_to_improve_text = 2131624488;

    public static final int sleep_hrv_ms_label = 2131624489;

    public static final int sleep_hrv_results_add_body_profile = 2131624490;

    public static final int sleep_hrv_results_age_group = 2131624491;

    public static final int sleep_hrv_the_science_of_sleep_hrv_1 = 2131624492;

    public static final int sleep_hrv_the_science_of_sleep_hrv_10 = 2131624493;

    public static final int sleep_hrv_the_science_of_sleep_hrv_11 = 2131624494;

    public static final int sleep_hrv_the_science_of_sleep_hrv_12 = 2131624495;

    public static final int sleep_hrv_the_science_of_sleep_hrv_13 = 2131624496;

    public static final int sleep_hrv_the_science_of_sleep_hrv_2 = 2131624497;

    public static final int sleep_hrv_the_science_of_sleep_hrv_3 = 2131624498;

    public static final int sleep_hrv_the_science_of_sleep_hrv_4 = 2131624499;

    public static final int sleep_hrv_the_science_of_sleep_hrv_5 = 2131624500;

    public static final int sleep_hrv_the_science_of_sleep_hrv_6 = 2131624501;

    public static final int sleep_hrv_the_science_of_sleep_hrv_7 = 2131624502;

    public static final int sleep_hrv_the_science_of_sleep_hrv_8 = 2131624503;

    public static final int sleep_hrv_the_science_of_sleep_hrv_9 = 2131624504;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_1 = 2131624505;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_10 = 2131624506;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_11 = 2131624507;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_12 = 2131624508;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_13 = 2131624509;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_2 = 2131624510;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_3 = 2131624511;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_4 = 2131624512;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_5 = 2131624513;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_6 = 2131624514;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_7 = 2131624515;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_8 = 2131624516;

    public static final int sleep_hrv_the_science_of_sleep_hrv_link_9 = 2131624517;

    public static final int sleep_hrv_the_science_of_sleep_hrv_text = 2131624518;

    public static final int sleep_hrv_the_science_of_sleep_hrv_title = 2131624519;

    public static final int sleep_hrv_title = 2131624520;

    public static final int sleep_hrv_unlock_premium_text = 2131624521;

    public static final int sleep_hrv_unlock_to_access = 2131624522;

    public static final int sleep_hrv_what_does_it_mean_extra_1_text = 2131624523;

    public static final int sleep_hrv_what_does_it_mean_extra_2_text = 2131624524;

    public static final int sleep_hrv_what_does_it_mean_not_enough_data_text = 2131624525;

    public static final int sleep_hrv_what_does_it_mean_text = 2131624526;

    public static final int sleep_hrv_why_track_sleep_hrv_text = 2131624527;

    public static final int sleep_hrv_why_track_sleep_hrv_title = 2131624528;

    public static final int sleep_pattern_graph_title = 2131624529;

    public static final int sleep_pattern_no_data = 2131624530;

    public static final int sleep_pattern_sleep_activity_active = 2131624531;

    public static final int sleep_pattern_sleep_activity_restful = 2131624532;

    public static final int sleep_pattern_sleep_activity_restless = 2131624533;

    public static final int sleep_pattern_sleep_stage_deep = 2131624534;

    public static final int sleep_pattern_sleep_stage_disrupted = 2131624535;

    public static final int sleep_pattern_sleep_stage_light = 2131624536;

    public static final int sleep_pattern_sleep_stage_rem = 2131624537;

    public static final int sleep_rhythm_65_percent = 2131624538;

    public static final int sleep_rhythm_80_percent = 2131624539;

    public static final int sleep_rhythm_details_compare_all_free = 2131624540;

    public static final int sleep_rhythm_details_compare_all_greater = 2131624541;

    public static final int sleep_rhythm_details_compare_all_less = 2131624542;

    public static final int sleep_rhythm_details_compare_similar_free = 2131624543;

    public static final int sleep_rhythm_details_compare_similar_greater = 2131624544;

    public static final int sleep_rhythm_details_compare_similar_less = 2131624545;

    public static final int sleep_rhythm_details_compare_similar_no_body_profile = 2131624546;

    public static final int sleep_rhythm_details_compare_to_all_users_go_premium_text = 2131624547;

    public static final int sleep_rhythm_details_compare_to_all_users_text = 2131624548;

    public static final int sleep_rhythm_details_compare_to_users_like_you_go_premium_text = 2131624549;

    public static final int sleep_rhythm_details_compare_to_users_like_you_text = 2131624550;

    public static final int sleep_rhythm_details_healthy_tips_to_improve_text = 2131624551;

    public static final int sleep_rhythm_details_receive_results_with_premium = 2131624552;

    public static final int sleep_rhythm_details_the_science_of_sleep_link_1 = 2131624553;

    public static final int sleep_rhythm_details_the_science_of_sleep_link_2 = 2131624554;

    public static final int sleep_rhythm_details_the_science_of_sleep_link_3 = 2131624555;

    public static final int sleep_rhythm_details_the_science_of_sleep_link_4 = 2131624556;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_1 = 2131624557;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_2 = 2131624558;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_3 = 2131624559;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_4 = 2131624560;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_text = 2131624561;

    public static final int sleep_rhythm_details_the_science_of_sleep_rhythm_title = 2131624562;

    public static final int sleep_rhythm_details_what_does_it_mean_not_enough_data_text = 2131624563;

    public static final int sleep_rhythm_details_what_does_it_mean_text = 2131624564;

    public static final int sleep_rhythm_details_why_track_sleep_rhythm_text = 2131624565;

    public static final int sleep_rhythm_details_why_track_sleep_rhythm_title = 2131624566;

    public static final int sleep_rhythm_good_job_rating_title = 2131624567;

    public static final int sleep_rhythm_irregular_rating_title = 2131624568;

    public static final int sleep_rhythm_message = 2131624569;

    public static final int sleep_rhythm_regular_rating_title = 2131624570;

    public static final int sleep_rhythm_see_how_good_with_premium = 2131624571;

    public static final int sleep_rhythm_title = 2131624572;

    public static final int sleep_tracking_in_progress = 2131624573;

    public static final int sleep_updates = 2131624574;

    public static final int sleepwatch_score_check_out_my_score_text = 2131624575;

    public static final int sleepwatch_score_details_compare_to_all_users_text = 2131624576;

    public static final int sleepwatch_score_details_compare_to_users_like_you_text = 2131624577;

    public static final int sleepwatch_score_details_what_does_it_mean_not_enough_data_text = 2131624578;

    public static final int sleepwatch_score_details_what_does_it_mean_text = 2131624579;

    public static final int sleepwatch_score_excellent_rating_text = 2131624580;

    public static final int sleepwatch_score_excellent_rating_title = 2131624581;

    public static final int sleepwatch_score_fair_rating_text = 2131624582;

    public static final int sleepwatch_score_fair_rating_title = 2131624583;

    public static final int sleepwatch_score_good_rating_text = 2131624584;

    public static final int sleepwatch_score_good_rating_title = 2131624585;

    public static final int sleepwatch_score_overall_title = 2131624586;

    public static final int sleepwatch_score_placeholder_cancelable = 2131624587;

    public static final int sleepwatch_score_placeholder_enhance = 2131624588;

    public static final int sleepwatch_score_placeholder_try_free = 2131624589;

    public static final int sleepwatch_score_poor_rating_text = 2131624590;

    public static final int sleepwatch_score_poor_rating_title = 2131624591;

    public static final int sleepwatch_score_share_score_text = 2131624592;

    public static final int sleepwatch_score_share_text = 2131624593;

    public static final int sleepwatch_score_short = 2131624594;

    public static final int sleepwatch_score_this_day_title = 2131624595;

    public static final int sleepwatch_score_title = 2131624596;

    public static final int sleepwatch_score_today_title = 2131624597;

    public static final int sleepwatch_score_you_vs_everyone_greater_text = 2131624598;

    public static final int sleepwatch_score_you_vs_everyone_lesser_text = 2131624599;

    public static final int sleepwatch_score_you_vs_similar_users_greater_text = 2131624600;

    public static final int sleepwatch_score_you_vs_similar_users_less_text = 2131624601;

    public static final int sleepwatch_score_you_vs_similar_users_no_body_profile_text = 2131624602;

    public static final int slide_to_finish = 2131624603;

    public static final int snore_pattern_graph_title = 2131624604;

    public static final int snore_per_hour_postfix = 2131624605;

    public static final int snore_per_hour_two_lines = 2131624606;

    public static final int snore_rating_heavy = 2131624607;

    public static final int snore_rating_heavy_text = 2131624608;

    public static final int snore_rating_light = 2131624609;

    public static final int snore_rating_light_text = 2131624610;

    public static final int snore_rating_minimal = 2131624611;

    public static final int snore_rating_minimal_text = 2131624612;

    public static final int snore_rating_moderate = 2131624613;

    public static final int snore_rating_moderate_text = 2131624614;

    public static final int snore_total = 2131624615;

    public static final int snores_total = 2131624616;

    public static final int snoring_details_sheet_player_title = 2131624617;

    public static final int snoring_details_sheet_title = 2131624618;

    public static final int something_else = 2131624619;

    public static final int start = 2131624620;

    public static final int step_1 = 2131624622;

    public static final int step_2 = 2131624623;

    public static final int switch_units_cm = 2131624625;

    public static final int switch_units_inches = 2131624626;

    public static final int switch_units_kg = 2131624627;

    public static final int switch_units_lbs = 2131624628;

    public static final int sync_in_progress_dialog_text = 2131624629;

    public static final int sync_last_7_days = 2131624630;

    public static final int tap_allow_to_confirm = 2131624632;

    public static final int tap_to_allow_all = 2131624633;

    public static final int terms_of_service_url = 2131624635;

    public static final int theres_nothing_here = 2131624636;

    public static final int three_day_sleep_target_title = 2131624637;

    public static final int three_day_sleep_target_what_does_it_mean_not_enough_data_text = 2131624638;

    public static final int three_day_sleep_target_what_does_it_mean_on_target_slept_text = 2131624639;

    public static final int three_day_sleep_target_what_does_it_mean_over_slept_text = 2131624640;

    public static final int three_day_sleep_target_what_does_it_mean_title = 2131624641;

    public static final int three_day_sleep_target_what_does_it_mean_under_slept_text = 2131624642;

    public static final int three_day_sleep_target_why_track_text = 2131624643;

    public static final int three_day_sleep_target_why_track_title = 2131624644;

    public static final int to_get_a_more_accurate = 2131624645;

    public static final int today_widget_deep_sleep_gauge_title = 2131624646;

    public static final int today_widget_light_sleep_gauge_title = 2131624647;

    public static final int today_widget_rem_sleep_gauge_title = 2131624648;

    public static final int today_widget_restful_sleep_gauge_title = 2131624649;

    public static final int today_widget_restless_sleep_gauge_title = 2131624650;

    public static final int todays_sleep = 2131624651;

    public static final int total_sleep_time_goal_details_compare_to_all_users_go_premium_text = 2131624654;

    public static final int total_sleep_time_goal_details_compare_to_all_users_text = 2131624655;

    public static final int total_sleep_time_goal_details_compare_to_everyone_free_text = 2131624656;

    public static final int total_sleep_time_goal_details_compare_to_everyone_less_text = 2131624657;

    public static final int total_sleep_time_goal_details_compare_to_everyone_more_text = 2131624658;

    public static final int total_sleep_time_goal_details_compare_to_users_like_you_go_premium_text = 2131624659;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_link_1 = 2131624660;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_link_2 = 2131624661;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_link_3 = 2131624662;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_link_4 = 2131624663;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_1 = 2131624664;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_2 = 2131624665;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_3 = 2131624666;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_4 = 2131624667;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_text = 2131624668;

    public static final int total_sleep_time_goal_details_the_science_of_total_sleep_time_title = 2131624669;

    public static final int total_sleep_time_goal_details_what_does_it_mean_not_enough_data_text = 2131624670;

    public static final int total_sleep_time_goal_details_what_does_it_mean_total_sleep_time_goal_achieved_text = 2131624671;

    public static final int total_sleep_time_goal_details_what_does_it_mean_total_sleep_time_text = 2131624672;

    public static final int total_sleep_time_goal_healthy_tips_text = 2131624673;

    public static final int total_sleep_time_goal_healthy_tips_title = 2131624674;

    public static final int total_sleep_time_goal_title = 2131624675;

    public static final int total_sleep_time_goal_why_track_text = 2131624676;

    public static final int total_sleep_time_goal_why_track_title = 2131624677;

    public static final int total_sleep_time_goal_you_vs_everyone_title = 2131624678;

    public static final int total_sleep_time_goal_you_vs_similar_female_title = 2131624679;

    public static final int total_sleep_time_goal_you_vs_similar_greater_than = 2131624680;

    public static final int total_sleep_time_goal_you_vs_similar_less_than = 2131624681;

    public static final int total_sleep_time_goal_you_vs_similar_male_title = 2131624682;

    public static final int total_sleep_time_goal_you_vs_similar_others_title = 2131624683;

    public static final int total_sleep_time_goal_you_vs_similar_premium_complete_body_profile = 2131624684;

    public static final int total_sleep_time_goal_you_vs_similar_unlock_premium = 2131624685;

    public static final int total_sleep_time_what_does_it_mean = 2131624686;

    public static final int tracking_device_google = 2131624687;

    public static final int tracking_device_samsung = 2131624688;

    public static final int tracking_session_needs_permission_message = 2131624689;

    public static final int tracking_session_needs_permission_title = 2131624690;

    public static final int tracking_session_too_short_message = 2131624691;

    public static final int tracking_session_too_short_title = 2131624692;

    public static final int troubleshooting = 2131624693;

    public static final int try_it_free = 2131624694;

    public static final int understand_and_accept = 2131624695;

    public static final int unlock_with_premium = 2131624696;

    public static final int unlock_with_premium_two_lines = 2131624697;

    public static final int updates_collected_zero_state = 2131624698;

    public static final int upsell_comparisons_descriptions = 2131624699;

    public static final int upsell_comparisons_title = 2131624700;

    public static final int upsell_sleep_score_description = 2131624701;

    public static final int upsell_sleep_score_title = 2131624702;

    public static final int upsell_trends_descriptions = 2131624703;

    public static final int upsell_trends_title = 2131624704;

    public static final int user_creation_failed = 2131624705;

    public static final int user_log_in_invalid_credentials = 2131624706;

    public static final int user_log_in_invalid_credentials_verbose = 2131624707;

    public static final int we_require_access_to_health_connect = 2131624708;

    public static final int we_require_your_activity = 2131624709;

    public static final int welcome_to_sleepwatch = 2131624710;

    public static final int what_is_your_bio = 2131624711;

    public static final int what_is_your_birthday = 2131624712;

    public static final int what_is_your_weight = 2131624713;

    public static final int white_noise = 2131624714;

    public static final int widget_details_compare_to_all_users_title = 2131624715;

    public static final int widget_details_compare_to_similar_aged_users_title = 2131624716;

    public static final int widget_details_compare_to_users_like_you_title = 2131624717;

    public static final int widget_details_healthy_tips_to_improve_title = 2131624718;

    public static final int widget_details_percentile_faster_text = 2131624719;

    public static final int widget_details_percentile_greater_text = 2131624720;

    public static final int widget_details_percentile_higher_text = 2131624721;

    public static final int widget_details_percentile_less_text = 2131624722;

    public static final int widget_details_percentile_lower_text = 2131624723;

    public static final int widget_details_percentile_more_irregular_text = 2131624724;

    public static final int widget_details_percentile_more_regular_text = 2131624725;

    public static final int widget_details_percentile_slower_text = 2131624726;

    public static final int widget_details_what_does_it_mean_title = 2131624727;

    public static final int your_latest_sleep_results = 2131624728;

    public static final int youre_a_premium = 2131624729;
  }

  public static final class style {
    private style() {
    }

    public static final int Theme_SleepWatch = 2131689773;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules = 2131820547;

    public static final int data_extraction_rules = 2131820549;

    public static final int file_paths = 2131820550;

    public static final int slidetoact = 2131820552;
  }
}
