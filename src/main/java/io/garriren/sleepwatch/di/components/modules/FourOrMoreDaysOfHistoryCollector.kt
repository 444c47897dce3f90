/*
 * Collects changes to sleep-entry query results as a flow collector, copying each change's list
 * and reading its size.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

internal object FourOrMoreDaysOfHistoryCollector :
    FlowCollector<ResultsChange<SleepInfoDbEntry>> {
    override suspend fun emit(value: ResultsChange<SleepInfoDbEntry>) {
        value.list.toList().size
    }
}
