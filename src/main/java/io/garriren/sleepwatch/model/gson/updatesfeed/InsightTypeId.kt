/*
 * Maps insight type ids from JSON to constants; each value repeats its serialized name, so value
 * gives the same string Gson reads and writes.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

enum class InsightTypeId(val value: String) {
    @SerializedName("alcohol_heart_rate_dyk") AlcoholHeartRateDYK("alcohol_heart_rate_dyk"),
    @SerializedName("negative_anomaly") NegativeAnomaly("negative_anomaly"),
    @SerializedName("positive_anomaly") PositiveAnomaly("positive_anomaly")
}
