/*
 * Realm-stored record, keyed by a date string, holding enrollment, response status, survey version
 * and response id.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class FatiguenessQuestionResponseDbEntry: RealmObject {

    var enrolled: Boolean = false

    var responded: Boolean = false

    /**
     * As the primary key, this allows at most one stored entry per date string.
     */
    @PrimaryKey
    var forDate: String = ""

    var surveyVersion: String = "2018112001"

    var responseId = ""

}
