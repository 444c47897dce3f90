/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.isResponseFromServer.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object IsResponseFromServerProperty :
    KMutableProperty1<SleepInfoDbEntry, Boolean?> by SleepInfoDbEntry::isResponseFromServer
