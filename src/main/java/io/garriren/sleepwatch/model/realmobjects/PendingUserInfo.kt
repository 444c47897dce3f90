package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

/**
 * Locally stored user info: body measurements, birthday, age, sex and the consent timestamps.
 * [uploadedAt] records when the record was uploaded.
 */
class PendingUserInfo : RealmObject {
    /**
     * Every field defaults to null so Realm can create the object through the no-argument
     * constructor it requires.
     */
    var doubleHeightInches: Double? = null
    var doubleWeightPounds: Double? = null
    var birthday: String? = null
    var age: Int? = null
    var sex: String? = null
    var legalGrantedUTCMillis: Long? = null
    var safetyGrantedUTCMillis: Long? = null

    var uploadedAt: RealmInstant? = null
}
