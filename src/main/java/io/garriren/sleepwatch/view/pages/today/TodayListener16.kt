/*
 * Shared no-argument callback whose invocation has no effect and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener16 : Function0<Unit> {
    override fun invoke() {
    }
}
