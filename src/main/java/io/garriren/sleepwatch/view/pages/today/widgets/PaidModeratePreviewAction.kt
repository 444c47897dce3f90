package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, moderate score preview.
 */
internal object PaidModeratePreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
