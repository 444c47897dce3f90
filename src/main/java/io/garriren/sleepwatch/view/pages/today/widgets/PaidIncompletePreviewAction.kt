package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the paid, incomplete preview.
 */
internal object PaidIncompletePreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
