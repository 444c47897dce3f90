/*
 * Copies sensitivity, the all-day flag and the sleep goal from SleepAlgorithmParams onto the first
 * SettingsState, then brings today's SleepInfoDbEntry in line with the new goal. Both steps run in
 * one write: the settings step is skipped when no SettingsState exists, and the entry step is
 * skipped when no entry matches today's date.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class UpdateAppSettingAlgoParamsWrite(private val sleepAlgoParams: SleepAlgorithmParams) :
    (MutableRealm) -> Unit {
    override fun invoke(write: MutableRealm) {
        val settings = write.query<SettingsState>("TRUEPREDICATE").first().find()
        if (settings != null) {
            settings.sensitivity = sleepAlgoParams.sleepSensitivityLevel
            settings.allDay = sleepAlgoParams.allDay
            settings.sleepGoalSeconds = sleepAlgoParams.sleepGoalAmount
            write.copyToRealm(settings)
        }

        // Update today's sleep info entry if its sleep goal differs from the new one.
        val dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val latestTwentyFourHour =
            write.query<SleepInfoDbEntry>("forDate == '$dateStr'").first().find()
        // The goal is converted to Double before comparing and assigning, e.g. 28800 becomes
        // 28800.0; an equal goal leaves the entry untouched.
        if (latestTwentyFourHour != null && latestTwentyFourHour.sleepGoalAmount != sleepAlgoParams.sleepGoalAmount.toDouble()) {
            latestTwentyFourHour.sleepGoalAmount = sleepAlgoParams.sleepGoalAmount.toDouble()
        }
    }
}
