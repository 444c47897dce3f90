/*
 * Forwards a notification toggle, keyed by its setting id, to
 * SettingsVM.onSaveNotificationSetting. No navigation happens here.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class MoreRouteNotificationSetting(val settingsVM: SettingsVM) :
    (String, Boolean) -> Unit {
    override fun invoke(settingId: String, enabled: Boolean) {
        settingsVM.onSaveNotificationSetting(settingId, enabled)
    }
}
