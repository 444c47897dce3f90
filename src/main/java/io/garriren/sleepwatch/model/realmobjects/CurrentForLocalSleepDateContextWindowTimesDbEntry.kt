/*
 * Stores three string lists as one Realm object, each list starting empty.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class CurrentForLocalSleepDateContextWindowTimesDbEntry : RealmObject {
    /**
     * realmListOf gives an empty list here, so a new instance needs no setup before use.
     */
    var soonAfterWaking: RealmList<String> = realmListOf()
    var soonBeforeSleep: RealmList<String> = realmListOf()
    var midWaking: RealmList<String> = realmListOf()
}
