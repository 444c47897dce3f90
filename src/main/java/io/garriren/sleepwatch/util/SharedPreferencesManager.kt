/*
 * Stores app settings and one-off flags in a single private SharedPreferences file. Most values
 * have a save function and a get function that share a literal key string. Every write goes
 * through apply(), which updates the in-memory preferences at once and writes to disk in the
 * background. Getters supply a default when a key is absent. setPreferenceDefaults seeds first
 * values and sets defaultsInitialized, and getPreferenceDefaultsInitialized reads that key back to
 * tell whether seeding has run.
 */
package io.garriren.sleepwatch.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Every function here opens the preferences file with this name, so changing it would leave all
 * previously stored values behind in the old file.
 */
private const val MY_PREFERENCES = "MyPreferences"
/**
 * The quoted string is what gets persisted, not the constant's name. Changing a string would make
 * stored values unreadable under the new key.
 */
const val USER_PERMANENTLY_DISMISSED_TROUBLESHOOTING = "user_permanently_dismissed_onboarding"
const val FIREBASE_CLOUD_MESSAGING_KEY = "firebase_cloud_messaging"
const val FIRST_INSTALL_TIME_KEY = "first_install_time"
const val TRENDS_PAGE_TIMEFRAME = "trends_page_timeframe"

const val IAP_SOURCE_LOCATION = "iap_source_location"

/**
 * The key is a fixed prefix plus the current local date in yyyy-MM-dd form. A flag set by the
 * update function therefore reads true only until local midnight; the next day builds a new key,
 * which defaults to false.
 */
fun didSendDidViewCurrentDayWithDataUserSampledForDay(context: Context): Boolean {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)

    val currentDate = LocalDateTime.now()
    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val formattedDate = currentDate.format(dateFormatter)

    val key = "didSendViewCurrentDayWithData.$formattedDate"
    val didSendDidViewCurrentDayWithDataUserSampledForDay = sharedPreferences.getBoolean(key, false)

    Log.d("AMPLITUDE EVENT", "check already sent: $didSendDidViewCurrentDayWithDataUserSampledForDay")

    return didSendDidViewCurrentDayWithDataUserSampledForDay
}

/**
 * This must build the key with exactly the same prefix and date pattern as the check above, or the
 * check would never see the flag.
 */
fun updateDidSendDidViewCurrentDayWithDataUserSampledForDay(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)

    val currentDate = LocalDateTime.now()
    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val formattedDate = currentDate.format(dateFormatter)

    val key = "didSendViewCurrentDayWithData.$formattedDate"

    with(sharedPreferences.edit()) {
        putBoolean(key, true)
        apply()
    }
}


// Save the sleep tracking mode to SharedPreferences
fun saveSleepTrackingMode(context: Context, trackingMode: SleepTrackingMode) {
    val sharedPreferences = context.getSharedPreferences(
        MY_PREFERENCES,
        Context.MODE_PRIVATE
    )
    with(sharedPreferences.edit()) {
        // Only the enum ordinal is stored, so reordering the SleepTrackingMode constants would
        // change what existing saved values mean.
        putInt("sleepTrackingMode", trackingMode.ordinal)
        apply()
    }
}

// Save whether a sleep tracking session is in progress to SharedPreferences
fun saveSleepTrackingInProgress(context: Context, trackingInProgress: Boolean) {
    val sharedPreferences = context.getSharedPreferences(
        MY_PREFERENCES,
        Context.MODE_PRIVATE
    )
    with(sharedPreferences.edit()) {
        putBoolean("recordings_session_is_in_progress", trackingInProgress)
        apply()
    }
}

// Function to retrieve sleep tracking mode from SharedPreferences
fun getSleepTrackingMode(context: Context): SleepTrackingMode {
    val sharedPreferences = context.getSharedPreferences(
        MY_PREFERENCES,
        Context.MODE_PRIVATE
    )
    // This mode is returned when nothing has been saved yet.
    val defaultOrdinal = SleepTrackingMode.SLEEPWATCH_APPLE_WATCH.ordinal
    val trackingModeInt = sharedPreferences.getInt("sleepTrackingMode", defaultOrdinal)
    // A stored ordinal outside the enum's range makes this index lookup throw.
    return SleepTrackingMode.entries[trackingModeInt]
}

fun saveUseImperialUnits(context: Context, useImperialUnits: Boolean) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putBoolean("useImperialUnits", useImperialUnits)
    editor.apply()
}

fun getUseImperialUnits(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("useImperialUnits", false)
}


fun saveBodyProfileCache(
    context: Context,
    height: Double,
    weight: Double,
    birthdate: String,
    age: Int,
    sex: String,
) {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    // Height and weight are narrowed to Float for storage and widened back to Double on read, so
    // the value read back can differ slightly from the value passed in.
    editor.putFloat("onboardingBodyProfileHeight", height.toFloat())
    editor.putFloat("onboardingBodyProfileWeight", weight.toFloat())
    editor.putInt("onboardingBodyProfileAge", age)
    editor.putString("onboardingBodyProfileBirthdate", birthdate)
    editor.putString("onboardingBodyProfileSex", sex)
    editor.apply()
}

fun getBodyProfileCache(
    context: Context,
): OnboardingInfo {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)

    val onboardingInfo = OnboardingInfo()
    // With nothing cached, the numbers come back as 0 and the strings as "", because a non-null
    // default is supplied to each read.
    onboardingInfo.doubleHeightInches = sharedPreferences.getFloat("onboardingBodyProfileHeight", 0f).toDouble()
    onboardingInfo.doubleWeightPounds = sharedPreferences.getFloat("onboardingBodyProfileWeight", 0f).toDouble()
    onboardingInfo.birthday = sharedPreferences.getString("onboardingBodyProfileBirthdate", "")
    onboardingInfo.age = sharedPreferences.getInt("onboardingBodyProfileAge", 0)
    onboardingInfo.sex = sharedPreferences.getString("onboardingBodyProfileSex", "")

    return onboardingInfo
}

fun saveHasAcceptedTOSAndPP(context: Context, hasAcceptedTOSAndPP: Boolean) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putBoolean("acceptedTOSAndPP", hasAcceptedTOSAndPP)
    editor.apply()
}

fun getHasAcceptedTOSAndPP(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("acceptedTOSAndPP", false)
}



fun saveHasAcceptedSafetyInstructions(context: Context, hasAcceptedSafetyInstructions: Boolean) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putBoolean("acceptedSafetyInstructions", hasAcceptedSafetyInstructions)
    editor.apply()
}





fun saveLastAttemptedInAppReviewDate(context: Context, rawDate: LocalDateTime) {
    // Only the calendar date is kept; the time of day in rawDate is dropped.
    val formattedDate = rawDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putString("lastAttemptedInAppReviewDate", formattedDate)
    editor.apply()
}

fun getLastAttemptedInAppReviewDate(context: Context): String? {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPreferences.getString("lastAttemptedInAppReviewDate", null)
}
/**
 * A missing or empty stored date returns false. Otherwise the stored date is compared with today,
 * counting whole days. For example, a date 30 days ago gives 30 and returns true, while 31 days
 * ago returns false. A stored date in the future gives a negative count, which also returns true.
 * A string not matching yyyy-MM-dd makes LocalDate.parse throw.
 */
fun getLastAttemptedInAppReviewDateWithinThirtyDays(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val dateStr = sharedPreferences.getString("lastAttemptedInAppReviewDate", null)

    if (dateStr.isNullOrEmpty()) {
        return false // Default to false if the date is missing
    }

    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val storedDate = LocalDate.parse(dateStr, dateFormatter)
    val currentDate = LocalDate.now()
    val daysBetween = ChronoUnit.DAYS.between(storedDate, currentDate)

    return daysBetween <= 30
}



fun getHasAcceptedSafetyInstructions(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("acceptedSafetyInstructions", false)
}

fun saveHasCompletedAppFeedbackFlow(context: Context, hasAcceptedSafetyInstructions: Boolean) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    // The boolean argument is written under the hasCompletedAppFeedbackFlow key, whatever the
    // parameter is called.
    editor.putBoolean("hasCompletedAppFeedbackFlow", hasAcceptedSafetyInstructions)
    editor.apply()
}

fun setPreferenceDefaults(context: Context) {
    saveUseImperialUnits(context, true)

    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putBoolean("defaultsInitialized", true)
    saveHasCompletedAppFeedbackFlow(context, false)
    editor.apply()
}

/**
 * This returns false until setPreferenceDefaults has run at least once.
 */
fun getPreferenceDefaultsInitialized(context: Context): Boolean {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPreferences.getBoolean("defaultsInitialized", false)
}
