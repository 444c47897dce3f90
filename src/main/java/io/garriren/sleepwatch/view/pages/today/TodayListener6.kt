/*
 * Shared callback taking a sleep widget type and an optional sleep entry; calling it has no effect
 * at all.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType

internal object TodayListener6 : Function2<SleepWidgetType, SleepInfoDbEntry?, Unit> {
    override fun invoke(p1: SleepWidgetType, p2: SleepInfoDbEntry?) {
    }
}
