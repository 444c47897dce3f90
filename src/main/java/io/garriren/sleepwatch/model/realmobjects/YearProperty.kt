/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.year.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object YearProperty : KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::year
