/*
 * Shared callback accepting a non-null sleep entry; its body is empty, so nothing happens.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object TodayListener9 : Function1<SleepInfoDbEntry, Unit> {
    override fun invoke(p1: SleepInfoDbEntry) {
    }
}
