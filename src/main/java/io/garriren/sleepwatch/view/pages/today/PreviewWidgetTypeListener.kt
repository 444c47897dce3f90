/*
 * Receives a SleepWidgetType and a sleep entry that may be null; the empty body ignores both and
 * returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType

internal object PreviewWidgetTypeListener : (SleepWidgetType, SleepInfoDbEntry?) -> Unit {
    override fun invoke(
        type: SleepWidgetType,
        sleepEntry: SleepInfoDbEntry?,
    ) {
    }
}
