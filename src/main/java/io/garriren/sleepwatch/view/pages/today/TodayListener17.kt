/*
 * Shared parameterless function object; calling it performs no work and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener17 : Function0<Unit> {
    override fun invoke() {
    }
}
