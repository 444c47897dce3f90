package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Singleton no-argument action whose invocation has no effect and keeps no state.
 */
object PreviewPremiumExpandedEmptyAction : () -> Unit {
    override fun invoke() {

    }

}
