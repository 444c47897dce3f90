package io.garriren.sleepwatch.di.components.modules

import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a payload for a FCM device token.
 *
 * @property fcmDeviceToken The FCM device token.
 */
data class fcmTokenPayload(
    @SerializedName("fcm_device_token")
    val fcmDeviceToken: String
)
