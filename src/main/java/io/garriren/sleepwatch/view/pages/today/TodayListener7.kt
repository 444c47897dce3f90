/*
 * Shared parameterless callback; invoking it performs no work and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener7 : Function0<Unit> {
    override fun invoke() {
    }
}
