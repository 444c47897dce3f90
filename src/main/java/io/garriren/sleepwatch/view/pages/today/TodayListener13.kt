/*
 * Shared callback that takes a Boolean flag, ignores it and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener13 : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}
