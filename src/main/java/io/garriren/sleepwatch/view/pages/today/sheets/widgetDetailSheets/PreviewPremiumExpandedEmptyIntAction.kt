package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Singleton Int action that ignores its argument; every call does nothing.
 */
object PreviewPremiumExpandedEmptyIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }

}
