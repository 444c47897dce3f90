/*
 * Receives Realm query results for notification settings and publishes the first entry to the
 * manager's notificationSettings; an empty result leaves the previous value in place.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class NotificationSettingCollector(
    private val manager: SettingsManager,
) :
    FlowCollector<ResultsChange<NotificationSettingDbEntry>> {
    override suspend fun emit(value: ResultsChange<NotificationSettingDbEntry>) {
        value.list.firstOrNull()?.run { manager.notificationSettings.value = this }
    }
}
