/*
 * Declares an internal singleton no-argument callback whose body does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumEmptyAction : () -> Unit {
    override fun invoke() {

    }

}
