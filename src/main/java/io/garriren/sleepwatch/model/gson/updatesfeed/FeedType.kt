/*
 * Maps the feed type strings sent in JSON to constants through Gson, while value holds each
 * constant's own name as a string, which differs from its serialized name.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

enum class FeedType(val value: String) {
    @SerializedName("anomaly_detected")
    AnomalyDetected("AnomalyDetected"),
    @SerializedName("did_you_know")
    DidYouKnow("DidYouKnow"),
    @SerializedName("feedback_type")
    WhatHappened("WhatHappened"),
    /**
     * Parsing accepts both good_job and encouragement here, but Gson writes only the primary name
     * good_job when serializing.
     */
    @SerializedName(value="good_job", alternate=["encouragement"])
    GoodJob("GoodJob"),
    /**
     * Parsing accepts both keep_it_up and positive, while serializing writes only keep_it_up.
     */
    @SerializedName(value="keep_it_up", alternate=["positive"])
    KeepItUp("KeepItUp"),
    @SerializedName("negative_anomaly_detected")
    NegativeAnomalyDetected("NegativeAnomalyDetected"),
    @SerializedName("opportunity")
    Opportunity("Opportunity"),
    @SerializedName("pay_attention")
    PayAttention("PayAttention"),
    @SerializedName("positive_anomaly_detected")
    PositiveAnomalyDetected("PositiveAnomalyDetected"),
    @SerializedName("question")
    Question("Question"),
    @SerializedName("reminder")
    Reminder("Reminder"),
    @SerializedName("web_link")
    WebLink("WebLink")
}
