/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.doNotTrack.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object DoNotTrackProperty :
    KMutableProperty1<SleepInfoDbEntry, Boolean?> by SleepInfoDbEntry::doNotTrack
