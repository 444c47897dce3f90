/*
 * Copies the first SettingsState from each Realm result change into a new SettingsStateData on the
 * manager; an empty result changes nothing.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class SettingsStateCollector( private val manager: SettingsManager) : FlowCollector<ResultsChange<SettingsState>> {

    override suspend fun emit(value: ResultsChange<SettingsState>) {
        value.list.firstOrNull()?.run {
            // Fields are passed by position, so this order must match the SettingsStateData
            // constructor.
            manager.settingsData.value = SettingsStateData(
                fatigueness,
                restedness,
                allDay,
                sensitivity,
                sleepGoalSeconds,
                smartReminders
            )
        }
    }
}
