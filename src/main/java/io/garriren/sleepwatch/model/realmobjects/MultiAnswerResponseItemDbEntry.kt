/*
 * Realm-persisted object storing one response identifier string, empty until assigned.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class MultiAnswerResponseItemDbEntry : RealmObject {
   /**
    * The default value lets Realm build instances without constructor arguments.
    */
   var responseId : String = ""

}
