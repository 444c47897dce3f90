package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, low score preview.
 */
internal object PaidLowPreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
