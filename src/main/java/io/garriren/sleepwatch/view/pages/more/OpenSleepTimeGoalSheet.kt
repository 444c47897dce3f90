/*
 * Opens the sleep time goal settings sheet by passing its route to navigateTo.
 */
package io.garriren.sleepwatch.view.pages.more

internal class OpenSleepTimeGoalSheet(private val navigateTo: (String) -> Unit) : () -> Unit {
    override fun invoke() { navigateTo("sheet_settings_sleep_time_goal") }
}
