/*
 * Shared callback accepting a possibly null sleep entry, which it ignores entirely.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object TodayListener12 : Function1<SleepInfoDbEntry?, Unit> {
    override fun invoke(p1: SleepInfoDbEntry?) {
    }
}
