/*
 * Gives each screen and sheet of the nested "more" graph one object carrying its route string, so
 * navigation code refers to the object instead of repeating the literal.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

/**
 * The routes of the "more" graph under the names its callers use; each route is the string the
 * graph registers.
 */
sealed class Destination(val route: String) {
    object More : Destination("more")
    object MoreRoot : Destination("more_root")
    object AccountRoute : Destination("account")
    object LoginRoot : Destination("login")
    object Settings : Destination("settings")
    object NotificationRoot : Destination("notifications")
    object BiometricsReentry : Destination("sheet_biometrics")
    /**
     * These three routes are upper case while the rest are lower case; the string, not the object
     * name, is what a graph must register.
     */
    object NestedGraphLearnMorePremiumUpsell : Destination("SHEET_MORE_LEARN_MORE_UPSELL")
    object Terms : Destination("TERMS_OF_USE")
    object Privacy : Destination("PRIVACY_POLICY")
    object DebugAccount : Destination("sheet_debug_account")
    object DebugAudioRecordings : Destination("sheet_debug_audio_recordings")
    object DebugSoundProcessing : Destination("sheet_debug_sound_procesing_library")
    object DebugAudioRecordingDb : Destination("debug_audio_sessions")
    object DebugDebugAudioSession : Destination("debug_audio_session")
}
