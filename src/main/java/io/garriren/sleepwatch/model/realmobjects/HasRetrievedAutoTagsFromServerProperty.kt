/*
 * Singleton property object forwarding get and set to
 * SleepInfoDbEntry.hasRetrievedAutoTagsFromServer, nullable Boolean.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object HasRetrievedAutoTagsFromServerProperty :
    KMutableProperty1<SleepInfoDbEntry, Boolean?> by SleepInfoDbEntry::hasRetrievedAutoTagsFromServer
