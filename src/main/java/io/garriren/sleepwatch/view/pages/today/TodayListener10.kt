/*
 * Shared object callable with no arguments that does nothing and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener10 : Function0<Unit> {
    override fun invoke() {
    }
}
