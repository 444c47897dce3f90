/*
 * Opens the bedtime reminder settings sheet by passing its route to navigateTo.
 */
package io.garriren.sleepwatch.view.pages.more

internal class OpenBedtimeReminderSheet(private val navigateTo: (String) -> Unit) : () -> Unit {
    override fun invoke() { navigateTo("sheet_settings_bedtime_reminder") }
}
