/*
 * Lists the stored sample-group flags. Each constant carries the SharedPreferences key its boolean
 * is saved under, and one constant marks that assignment has already run.
 */
package io.garriren.sleepwatch.util

enum class UserSampleGroup(val preferenceKey: String) {
    USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY("user_included_in_random_5_percent"),
    USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY("user_included_in_random_5_percent_control"),
    USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY("user_included_in_random_20_percent"),
    USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY("user_included_in_random_50_percent"),
    USER_SAMPLES_INITIALIZED_KEY("user_samples_initialized")
}
