package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, very high score preview.
 */
internal object PaidVeryHighPreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
