/*
 * Shared callback receiving a non-null sleep entry, which it ignores completely.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object TodayListener8 : Function1<SleepInfoDbEntry, Unit> {
    override fun invoke(p1: SleepInfoDbEntry) {
    }
}
