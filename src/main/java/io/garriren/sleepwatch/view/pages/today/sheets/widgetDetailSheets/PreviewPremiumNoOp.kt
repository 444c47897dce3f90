/*
 * Shared singleton no-argument callback whose invocation does nothing and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumNoOp : () -> Unit {
    override fun invoke() = Unit
}
