/*
 * Carries a single enabled flag for smart bedtime reminders.
 */
package io.garriren.sleepwatch.network.responses

data class GetSmartBedtimeReminders(val enabled:Boolean)
