/*
 * A singleton no-argument callback whose invoke does nothing when called.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumExpandedOnClick : () -> Unit {
    override fun invoke() {}
}
