/*
 * Holds the top-level sleep payload that Gson builds from camelCase JSON keys, nesting SleepTotal,
 * QuestionEnrollment and Entitlement lists. Only the context window times and questions are
 * nullable, so only those two may be absent.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * The ads field is List<Any>, so Gson fills it with untyped maps, lists, strings, doubles or
 * booleans instead of model objects.
 */
data class SleepData(
    @SerializedName("sleepTotals") val sleepTotals: List<SleepTotal>,
    @SerializedName("csvTimestamp") val csvTimestamp: String,
    @SerializedName("currentlyAwake") val currentlyAwake: Boolean,
    @SerializedName("syncedSleepEdits") val syncedSleepEdits: List<String>,
    @SerializedName("currentForLocalSleepDateContextWindowTimes") val currentForLocalSleepDateContextWindowTimes: CurrentForLocalSleepDateContextWindowTimes?,
    @SerializedName("questions") val questions: QuestionEnrollment?,
    @SerializedName("entitlements") val entitlements: List<Entitlement>,
    @SerializedName("debugMessages") val debugMessages: List<String>,
    @SerializedName("restingHeartRates") val restingHeartRates: List<Int>,
    @SerializedName("ads") val ads: List<Any>
)
