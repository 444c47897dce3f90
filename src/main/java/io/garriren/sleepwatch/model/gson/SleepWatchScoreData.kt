/*
 * Gson model of one score result: the score, its reliability, a contributor set id and the feature
 * values, each of which may be null.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepWatchScoreData(
    @SerializedName("contributor_set_id") val contributorSetId: Int?,
    @SerializedName("score") val score: Int?,
    @SerializedName("feature_values_dict") val featureValuesDict: SleepWatchScoreFeatureValues?,
    @SerializedName("reliability") val reliability: Int?
)
