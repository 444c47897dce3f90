/*
 * Enables or disables a notification context window, which is named by a string.
 */
package io.garriren.sleepwatch.network.requests

data class NotificationContextWindowPost(val enabled: Boolean, val context_window: String)
