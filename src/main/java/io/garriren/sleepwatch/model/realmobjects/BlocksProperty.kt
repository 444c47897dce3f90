package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

// The list's element type is erased here, so the property reference is cast to a raw-like list type.
@Suppress("UNCHECKED_CAST")
internal object BlocksProperty :
    KMutableProperty1<SleepInfoDbEntry, RealmList<*>?> by
    (SleepInfoDbEntry::blocks as KMutableProperty1<SleepInfoDbEntry, RealmList<*>?>)
