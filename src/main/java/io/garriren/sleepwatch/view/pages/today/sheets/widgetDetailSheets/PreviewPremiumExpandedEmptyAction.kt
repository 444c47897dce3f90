/*
 * Stateless no-argument callback object whose invoke has an empty body.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

object PreviewPremiumExpandedEmptyAction : () -> Unit {
    override fun invoke() {

    }

}
