/*
 * Realm-stored record pairing a key string with a name.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class TagSelectedNameDbEntry : RealmObject {
    /**
     * Empty defaults let Realm create instances without constructor arguments.
     */
    var key:String = ""
    var name:String = ""
}
