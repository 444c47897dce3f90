/*
 * Holds the string route names that the navigation graph uses to register and find single screens;
 * homeRoute, for one, registers its screen under HOME_ROOT and starts its nested graph there. The
 * navigation library matches the values, not the Kotlin names, and compares them as exact,
 * case-sensitive strings. Two constants with one shared value would therefore address the same
 * destination.
 */
package io.garriren.sleepwatch.navigation

/**
 * Every member is a compile-time const, so each use is inlined as a string literal; a changed
 * value reaches dependent code only once that code is recompiled.
 */
object SleepWatchDestinations {
    const val LOGIN = "login"
    /**
     * HOME_ROOT is both the start destination and the only composable inside the nested graph that
     * homeRoute builds under SleepWatchRoutes.HOME.
     */
    const val HOME_ROOT = "home_root"
    const val TRACK_ROOT = "track_root"
    const val TODAY_ROOT = "today_root"
    const val TRENDS_ROOT = "trends_root"
    const val UPDATES_ROOT = "updates_root"
    const val WHITE_NOISE_ROOT = "white_noise_root"
    const val MORE_ROOT = "more_root"
    /**
     * The SHEET_ prefix belongs only to some Kotlin names, and values such as white_noise or
     * lifecycle_tagging lack it. Code that sorts routes must compare against these constants
     * rather than test for a string prefix.
     */
    const val SHEET_SNORE_WIDGET = "sheet_snore_widget"
    const val SHEET_SNORE_GRAPH_WIDGET = "sheet_snore_graph_widget"
    const val SHEET_THREE_DAY = "sheet_three_day"
    const val SHEET_BIOMEETRICS = "sheet_biometrics"
    const val SHEET_SLEEPING_RESPIRATORY_RATE = "sheet_sleeping_respiration_rate"
    const val SHEET_SLEEPING_BLOOD_O2 = "sheet_sleeping_blood_o2"
    const val SHEET_AGV_SLEEPING_HRV = "sheet_agv_sleeping_hrv"
    const val SHEET_AVG_SLEEPING_HEART_RATE = "sheet_avg_sleeping_heart_rate"
    const val SHEET_AVG_SLEEPING_HEART_RATE_DIP = "sheet_avg_sleeping_heart_rate_dip"
    const val SHEET_TODAY_SLEEP_SCORE_UPSELL = "sheet_today_sleep_score_upsell"
    const val SHEET_LIFECYCLE_TAGGING_MODAL = "sheet_lifecycle_tagging_modal"
    const val SHEET_SETTINGS_FATIGUENESS = "sheet_settings_fatigueness"
    const val SHEET_SETTINGS_RESTEDNESS = "sheet_settings_restedness"
    const val SHEET_ENABLE_FATIGUENESS_SETTING = "sheet_enable_fatigueness_setting"
    const val SHEET_ENABLE_RESTEDNESS_SETTING = "sheet_enable_restedness_setting"
    /**
     * Debug entries are plain constants like the others; nothing in this object limits them to a
     * particular build.
     */
    const val SHEET_DEBUG_ACCOUNT = "sheet_debug_account"
    const val SHEET_DEBUG_AUDIO_RECORDINGS = "sheet_debug_audio_recordings"
    const val SHEET_DEBUG_PREMIUM_UPSELL = "sheet_debug_premium_upsell"
    const val SHEET_DEBUG_MISC = "sheet_debug_misc"
    const val SHEET_DEBUG_SHARING = "sheet_debug_sharing"
    const val SHEET_DEBUG_SOUND_PROCESSING_LIBRARY = "sheet_debug_sound_procesing_library"
    const val SHEET_WHITE_NOISE = "white_noise"
    const val SHEET_SLEEP_EFFICIENCY = "sheet_sleep_efficiency"
    const val SHEET_TOTAL_SLEEP = "sheet_total_sleep"
    const val SHEET_SLEEP_RHYTHM = "sheet_sleep_rhythm"
    const val SHEET_SLEEPSCORE = "sheet_sleepscore"
    const val SHEET_SLEEP_DISRUPTION = "sheet_sleep_disruption"
    const val SETTINGS = "settings"
    /**
     * These values are upper case while most others are lower case; since matching is
     * case-sensitive, the route string must be used exactly as written here.
     */
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    const val TERMS_OF_USE = "TERMS_OF_USE"
    const val ABOUT = "about"
    const val HELP_MENU = "help_menu"
    const val NOTIFICATIONS = "notifications"
    const val SHEET_SETTINGS_TRACKING_MODE = "sheet_settings_tracking_mode"
    const val SHEET_TODAY_COMPARISON_UPSELL = "SHEET_TODAY_COMPARISON_UPSELL"
    const val SHEET_MORE_LEARN_MORE_UPSELL = "SHEET_MORE_LEARN_MORE_UPSELL"
    const val SHEET_TODAY_LOCKED_GRAPH_UPSELL = "SHEET_TODAY_LOCKED_GRAPH_UPSELL"
    const val SHEET_TROUBLESHOOT_HEALTH_CONNECT = "SHEET_TROUBLESHOOT_HEALTH_CONNECT"
    const val SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION = "SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION"
    const val SHEET_TROUBLESHOOT_ACTIVITY_AND_HEALTH_CONNECT = "SHEET_TROUBLESHOOT_ACTIVITY_AND_HEALTH_CONNECT"
    const val SHEET_SLEEP_EDITS = "sheet_sleep_edits"
    const val ACCOUNT = "account"
    const val UPDATE_FEED_INFO_SURVEY = "update_feed_info_survey"
    const val SHEET_LIFECYCLE_TAGGING_MODAL_ALT = "sheet_lifecycle_tagging_modal_alt"
    const val SHEET_LIFECYCLE_TAGGING = "lifecycle_tagging"
    const val SHEET_SETTINGS_SLEEP_DETECTION_WINDOW = "sheet_settings_sleep_detection_window"
    const val SHEET_SETTINGS_SLEEP_TIME_GOAL = "sheet_settings_sleep_time_goal"
    const val SHEET_SETTINGS_SLEEP_TIME_GOAL_SHORTCUT = "sheet_settings_sleep_time_goal_shortcut"
    const val SHEET_SETTINGS_BEDTIME_REMINDER = "sheet_settings_bedtime_reminder"
    const val SHEET_SETTINGS_BEDTIME_REMINDER_UPSELL = "sheet_settings_bedtime_reminder_upsell"
    const val SHEET_SETTINGS_DETECTION_SENSITIVITY = "sheet_settings_detection_sensitivity"
    /**
     * The value is shorter than the name suggests, so a back stack entry carries
     * sheet_track_confirm; renaming the constant leaves the route unchanged, but editing the
     * string changes it.
     */
    const val SHEET_TRACK_CONFIRMATION = "sheet_track_confirm"
    const val TRENDS_PREMIUM_ENHANCED_UPSELL = "trends_premium_enhanced_upsell"
    const val TRENDS_PREMIUM_UPSELL = "trends_premium_upsell"
    const val DEBUG_AUDIO_SESSION = "debug_audio_session"
    const val DEBUG_AUDIO_SESSIONS = "debug_audio_sessions"
    const val SHEET_SETTINGS_FATIGUENESS_SURVEY = "sheet_settings_fatigueness_survey"
    const val SHEET_SETTINGS_RESTEDNESS_SURVEY = "sheet_settings_restedness_survey"
    const val LIVE_TRACKING_RESTEDNESS_SURVEY = "live_traacking_restedness_survey"
    const val LIVE_TRACKING = "live_tracking"
    const val LIVE_TRACKING_GOOD_MORNING = "live_tracking_good_morning"
    const val LIVE_TRACKING_MINIMUM_DURATION_ALERT = "live_tracking_minimum_duration_alert"
}
