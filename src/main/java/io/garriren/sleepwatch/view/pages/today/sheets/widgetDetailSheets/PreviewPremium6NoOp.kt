/*
 * Shared singleton no-argument callback whose invocation does nothing and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremium6NoOp : () -> Unit {
    override fun invoke() = Unit
}
