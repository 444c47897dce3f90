package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, minimal score preview.
 */
internal object PaidMinimalPreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
