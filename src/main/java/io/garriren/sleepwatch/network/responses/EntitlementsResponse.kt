/*
 * Gson builds this data class from a JSON entitlements payload, binding each property to the
 * snake_case key named in its SerializedName annotation instead of the Kotlin name.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

data class EntitlementsResponse(
    @SerializedName("alias")
    val alias: Alias,
    @SerializedName("aliases")
    val aliases: List<Alias>,
    @SerializedName("creation_date_utc")
    val creationDateUtc: String,
    @SerializedName("entitlements")
    val entitlements: List<Entitlement>,
    @SerializedName("finished_onboarding")
    val finishedOnboarding: Boolean,
    @SerializedName("is_ineligible_for_premium_trial")
    val isIneligibleForPremiumTrial: Boolean,
    @SerializedName("num_non_cancelled_stripe_subs")
    val numNonCancelledStripeSubs: Int,
    @SerializedName("utc_of_initial_premium")
    val utcOfInitialPremium: String
)
