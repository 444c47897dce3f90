/*
 * Copies the first stored pending user info into a new onboarding info object placed in the shared
 * reference, so the caller gets the values outside the write. When none is stored, the reference
 * is left as it was.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.PendingUserInfo
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import kotlin.jvm.internal.Ref

class PendingUserInfoBlock(
    private val onboardingInfo: Ref.ObjectRef<OnboardingInfo>
) : (MutableRealm) -> Unit? {
    override fun invoke(writeBlocking: MutableRealm) =
        writeBlocking.query<PendingUserInfo>("TRUEPREDICATE").first().find()
            ?.let {
                // Replaces the referenced object rather than updating it, so any earlier object
                // the caller kept is not changed.
                onboardingInfo.element =
                    OnboardingInfo().also { info ->
                        // Copies the stored fields into a new, unmanaged object
                        info.age = it.age
                        info.birthday = it.birthday
                        info.sex = it.sex
                        info.doubleHeightInches = it.doubleHeightInches
                        info.doubleWeightPounds = it.doubleWeightPounds
                        info.legalGrantedUTCMillis = it.legalGrantedUTCMillis
                        info.safetyGrantedUTCMillis = it.safetyGrantedUTCMillis
                        info.uploadedAt = it.uploadedAt
                    }
            }
}
