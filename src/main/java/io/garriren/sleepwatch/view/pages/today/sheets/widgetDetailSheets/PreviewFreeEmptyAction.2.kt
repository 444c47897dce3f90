package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Invoking has no effect; as an object, every use shares one instance.
 */
private object PreviewFreeEmptyAction : () -> Unit {
    override fun invoke() {}
}
