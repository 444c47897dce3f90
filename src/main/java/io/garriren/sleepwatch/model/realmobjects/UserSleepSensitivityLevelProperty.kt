/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.userSleepSensitivityLevel,
 * nullable String.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object UserSleepSensitivityLevelProperty :
    KMutableProperty1<SleepInfoDbEntry, String?> by SleepInfoDbEntry::userSleepSensitivityLevel
