/*
 * Lists the sources that sleep data can come from, and each constant carries its wire string
 * twice: in value and in @SerializedName.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON through the annotations, not through value, so the two must stay identical; a
 * string that matches no annotation deserializes to null.
 */
enum class SleepTrackingMode(val value: String) {
    @SerializedName("sleepwatch_apple_watch")
    SLEEPWATCH_APPLE_WATCH("sleepwatch_apple_watch"),
    @SerializedName("apple_apple_watch")
    APPLE_APPLE_WATCH("apple_apple_watch"),
    @SerializedName("sleepwatch_ios_device")
    SLEEPWATCH_IOS_DEVICE("sleepwatch_ios_device"),
    @SerializedName("android_healthconnect_samsung_health")
    SAMSUNG_HEALTH_DEVICE("android_healthconnect_samsung_health"),
    @SerializedName("android_healthconnect_google_fitbit")
    GOOGLE_FITBIT_DEVICE("android_healthconnect_google_fitbit")
}
