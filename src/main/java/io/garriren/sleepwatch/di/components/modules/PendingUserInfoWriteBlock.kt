/*
 * Saves onboarding answers into the pending user info object in Realm, merging into it when one
 * exists and creating it otherwise. TRUEPREDICATE matches every object, so the first one found is
 * treated as the single instance. When merging, only non-null answers overwrite stored values, so
 * an earlier answer survives a later step that leaves it unset. When creating, every field is
 * copied as is, including nulls. The merge branch returns Unit or null from its last let, and the
 * create branch returns the result of copyToRealm.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.PendingUserInfo
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.realm.kotlin.MutableRealm

internal class PendingUserInfoWriteBlock(private val onboardingInfo: OnboardingInfo): (MutableRealm) -> Any?  {
    override fun invoke(realm: MutableRealm): Any? {
        val pendingUserInfo = realm.query(PendingUserInfo::class, "TRUEPREDICATE" ).first().find()
        return if(pendingUserInfo != null) {
            Log.d("PendingUserInfo", "Already exists")

            // For example, a stored age of 30 stays 30 when this onboarding step has no age.
            onboardingInfo.age?.let {
                pendingUserInfo.age = it
            }
            onboardingInfo.birthday?.let {
                Log.d("Onboard", "Set Birthday $it")
                pendingUserInfo.birthday = it
            }
            onboardingInfo.sex?.let {
                Log.d("Onboard", "Set Sex $it")
                pendingUserInfo.sex = it
            }
            onboardingInfo.doubleHeightInches?.let {
                Log.d("Onboard", "Set Height $it")
                pendingUserInfo.doubleHeightInches = it
            }
            onboardingInfo.doubleWeightPounds?.let {
                Log.d("Onboard", "Set Weight $it")
                pendingUserInfo.doubleWeightPounds =it
            }
            onboardingInfo.legalGrantedUTCMillis?.let {
                pendingUserInfo.legalGrantedUTCMillis = it
            }
            onboardingInfo.safetyGrantedUTCMillis?.let {
                pendingUserInfo.safetyGrantedUTCMillis = it
            }
        } else {
            // The object is built unmanaged and only becomes stored through copyToRealm.
            PendingUserInfo().apply {
                this.age = onboardingInfo.age
                this.birthday = onboardingInfo.birthday
                this.sex = onboardingInfo.sex
                this.doubleHeightInches = onboardingInfo.doubleHeightInches
                this.doubleWeightPounds = onboardingInfo.doubleWeightPounds
                this.legalGrantedUTCMillis = onboardingInfo.legalGrantedUTCMillis
                this.safetyGrantedUTCMillis = onboardingInfo.safetyGrantedUTCMillis
            }.let {
                realm.copyToRealm(it)
            }
        }
    }


}
