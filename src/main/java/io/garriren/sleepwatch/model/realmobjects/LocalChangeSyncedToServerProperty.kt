/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.localChangeSyncedToServer,
 * nullable Boolean.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object LocalChangeSyncedToServerProperty :
    KMutableProperty1<SleepInfoDbEntry, Boolean?> by SleepInfoDbEntry::localChangeSyncedToServer
