/*
 * Mutable record of onboarding answers. Each field starts null or false until a page handler sets
 * it in place on the shared instance.
 */
package io.garriren.sleepwatch.onboarding

import io.realm.kotlin.types.RealmInstant

class OnboardingInfo {

    var age: Int? = null

    var birthday: String? = null

    var sex: String? = null

    var doubleWeightPounds: Double? = null

    var doubleHeightInches: Double? = null

    var legalGrantedUTCMillis: Long? = null

    var safetyGrantedUTCMillis: Long? = null

    var uploadedAt: RealmInstant? = null

    var hasUpsell: Boolean = false
}
