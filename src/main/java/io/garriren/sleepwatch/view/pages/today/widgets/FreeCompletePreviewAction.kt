package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The empty action passed to SleepDisruptionWidget in the free, complete preview.
 */
internal object FreeCompletePreviewAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
