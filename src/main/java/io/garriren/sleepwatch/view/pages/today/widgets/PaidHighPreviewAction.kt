package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, high score preview.
 */
internal object PaidHighPreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
