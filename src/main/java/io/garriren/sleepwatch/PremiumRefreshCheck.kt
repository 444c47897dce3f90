/*
 * Turns a premium flag into a refresh decision given to needsRefresh: true only for an onboarded,
 * non-premium user holding an expired grant.
 */
package io.garriren.sleepwatch

import android.util.Log

class PremiumRefreshCheck(private val needsRefresh: (Boolean) -> Unit,
                          private val activity: MainActivity): (Boolean) -> Unit {
    override fun invoke(isPremium: Boolean) {
        if (isPremium) {
            Log.d("Billing PREM", "user is premium, no need")
            needsRefresh(false)
        } else if (!activity.isOnboardingCompleted.value) {
            Log.d("Billing PREM", "user is not onboarded, no need")
            needsRefresh(false)
        } else if (activity.realmRepo.hasExpiredEntitlementGrantsMatchingBase("sw.gplay.score_and_comparisons")) {
            Log.d("Billing PREM", "user has expired entitlement grant, need refresh")
            needsRefresh(true)
        } else {
            needsRefresh(false)
        }
    }
}
