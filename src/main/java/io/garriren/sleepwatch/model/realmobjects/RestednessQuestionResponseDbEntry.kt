/*
 * Stores, through Realm, one restedness question response record per date, with response and
 * enrollment flags.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class RestednessQuestionResponseDbEntry : RealmObject {
    /**
     * Primary key, so each forDate string identifies at most one stored entry.
     */
    @PrimaryKey
    var forDate: String = ""

    var responded: Boolean = false

    var enrolled: Boolean = false

    var surveyVersion: String = "2017073101"

    var responseId: String = ""
}
