/*
 * Single shared callback that takes a String, ignores it and returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayListener11 : Function1<String, Unit> {
    override fun invoke(p1: String) {
    }
}
