/*
 * Empty no-argument callback singleton; invoking it has no side effects at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object Preview3DismissNoop : () -> Unit {
    override operator fun invoke() {}
}
