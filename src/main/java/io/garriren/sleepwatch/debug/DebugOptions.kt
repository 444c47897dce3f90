/*
 * Lists debug actions as enum constants, each paired with the label text shown for it. The file
 * holds no handling logic, so whatever code reads these constants decides what each one does.
 */
package io.garriren.sleepwatch.debug

/**
 * The constant order fixes each ordinal and the order of values(), so reordering changes any list
 * built from values() and any stored ordinal. Renaming a constant changes name() and valueOf()
 * lookups, while text only changes the displayed label.
 */
enum class DebugOptions(val text: String) {
    ForceAccountFree("Account - Force To Free"),
    ForceAccountPremium("Account - Force To Premium (no expiration)"),
    ForceAccountFreePremiumNoExp("Account - Force To Premium (no expiration) - Free Premium"),
    GetEntitlements("Account - Get Entitlements"),
    /**
     * This constant and the four Set... constants after it name sample groups only through their
     * labels; nothing in this enum assigns users to a group.
     */
    GetUserSampleGroupInclusion("Get user sample groups"),
    SetIncludedInRandom5PercentSample("Set Included in random 5 percent sample"),
    SetIncludedInRandom5PercentControl("Set Included in random 5 percent control sample"),
    SetIncludedInRandom50PercentSample("Set Included in random 50 percent sample"),
    SetIncludedInRandom20PercentSample("Set Included in random 20 percent sample"),
    AccountClearBodyProfile("Account - Clear Body Profile"),
    AccountClearCachedToken("Account - Clear Cached Token"),
    AccountSimultaneousTokenUpdate("Account - Simultaneous Token Update"),
    /**
     * These four constants differ only by the tracking source named in their label, one each for
     * the two Apple Watch modes, Samsung Health and Google Fitbit.
     */
    AccountSleepTrackingModeAppleAppleWatch("Account - Set Apple Apple Watch"),
    AccountSleepTrackingModeSleepWatchAppleWatch("Account - Set SleepWatch Apple Watch"),
    AccountSleepTrackingModeSamsungHealth("Account - Set Samsung Health"),
    AccountSleepTrackingModeGoogleFitbit("Account - Set Google Fitbit"),
    ShareLogs("Share Logs"),
    ShareRealmDB("Share Realm DB"),
    RHR_Share_Data_CSV("RHR - Share RHR Data CSV"),
    ShareRHR_Response("Share RHR Response"),
    SendSampleCSV("Send Sample CSV"),
    SoundProcessingLibrary("Test Sound Processing Library"),
    DebugAudioSessions("All Audio Sessions"),
    SendWatchTwoDayCSV("Create and share Galaxy Watch/Ring 2-day rhr_csv_file"),
    TimeFormatSet12Hour("Set to 12 Hour Format"),
    TimeFormatSet24Hour("Set to 24 Hour Format"),
    GetSelectedAlias("Get Selected Alias"),
    TriggerAppOpen("Trigger app open"),
    TriggerInAppPurchase("Trigger in app purchase")
}
