/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.needsUpdatedDataFromServer,
 * nullable Boolean.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object NeedsUpdatedDataFromServerProperty :
    KMutableProperty1<SleepInfoDbEntry, Boolean?> by SleepInfoDbEntry::needsUpdatedDataFromServer
