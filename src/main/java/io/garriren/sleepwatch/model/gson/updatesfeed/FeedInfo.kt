/*
 * Models one updates-feed item read by Gson and works out how the UI shows it. The icon, color,
 * clickability and item states are each chosen by checking the insight type id first and the feed
 * type second. The anomaly ids either override the type's usual result or narrow it. The metadata
 * object is parsed again on every call, with a fresh Gson, into an answer configuration or an
 * anomaly payload, so repeated calls repeat the parsing.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.Periwinkle
import io.garriren.sleepwatch.ui.theme.UDidUKnowOrange
import io.garriren.sleepwatch.ui.theme.UKeepItUpGreen
import io.garriren.sleepwatch.ui.theme.URemindYouGotYellow
import io.garriren.sleepwatch.ui.theme.UWhatHappenCyan
import io.garriren.sleepwatch.ui.theme.UWhatOpportunityBlue

/**
 * isCollected is the only mutable constructor property, so setting it changes the item's equals
 * and hashCode, which matters if items are kept in hashed sets or maps.
 */
data class FeedInfo (

    /**
     * Created at date/time.
     */
    @SerializedName("created_at")
    val createdAt: FeedInfoCreatedAt,

    @SerializedName("feedback_type")
    val type: FeedType = FeedType.KeepItUp,

    @SerializedName("title")
    val title: String,

    @SerializedName("content")
    val body: String,

    @SerializedName("unread")
    val unread: Boolean,

    @SerializedName("insight_type_id")
    val insightTypeId: String,

    /**
     * Last viewed at date/time.
     */
    @SerializedName("last_viewed_at")
    val lastViewedAt: FeedInfoLastViewedAt? = null,

    @SerializedName("is_collectable")
    val isCollectable: Boolean = false,

    @SerializedName("is_collected")
    var isCollected: Boolean = false,

    @SerializedName("is_premium_only")
    val isPremiumOnly: Boolean = false,

    @SerializedName("is_free_only")
    val isFreeOnly: Boolean = false,

    @SerializedName("min_required_app_build")
    val minRequiredAppBuild: String? = null,

    @SerializedName("metadata")
    val metaData: JsonObject? = null
) {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it. A copy starts with
     * an empty list. Gson builds items without running initializers, so the list is kept in a
     * nullable field and an unset one reads as empty.
     */
    var savedResponses: List<String>
        get() = savedResponseIds ?: listOf()
        set(value) { savedResponseIds = value }
    private var savedResponseIds: List<String>? = null

    // Gson skips constructor defaults, so an absent or unknown feedback_type leaves type null.
    val feedType: FeedType
        get() = (type as FeedType?) ?: FeedType.KeepItUp

    // Based on InsightTypeId first, then FeedType
    @DrawableRes
    fun iconResource(): Int {

        // An anomaly insight id wins over any feed type, so a Reminder carrying the positive
        // anomaly id still gets the good-job icon.
        if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
            return R.drawable.icon_updates_good_job
        } else if (insightTypeId == InsightTypeId.NegativeAnomaly.value) {
            return R.drawable.icon_updates_negative_anomaly
        }

        // Types without their own branch, such as KeepItUp, WebLink and PayAttention, fall to the
        // keep-it-up icon.
        return when (feedType) {
            FeedType.DidYouKnow -> R.drawable.icon_updates_did_you_know
            FeedType.Opportunity -> R.drawable.icon_updates_opportunity
            FeedType.Reminder -> R.drawable.icon_updates_reminder
            FeedType.GoodJob -> R.drawable.icon_updates_good_job
            // The question icon turns checked once any response id is saved, so setting
            // savedResponses changes what this returns.
            FeedType.Question -> if (savedResponses.isEmpty()) R.drawable.icon_updates_question_unchecked else R.drawable.icon_updates_question_checked
            FeedType.WhatHappened -> R.drawable.icon_updates_what_happened
            FeedType.PositiveAnomalyDetected -> R.drawable.icon_updates_good_job
            FeedType.NegativeAnomalyDetected -> R.drawable.icon_updates_negative_anomaly
            else -> R.drawable.icon_updates_keep_it_up
        }
    }

    fun color(): Color {

        // Same precedence as iconResource: the positive anomaly id gives yellow and the negative
        // one periwinkle, whatever the type.
        if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
            return URemindYouGotYellow
        } else if (insightTypeId == InsightTypeId.NegativeAnomaly.value) {
            return Periwinkle
        }

        // Unlisted types such as WebLink or PayAttention get White, the same as Question.
        return when (feedType) {
            FeedType.DidYouKnow -> UDidUKnowOrange
            FeedType.Opportunity -> UWhatOpportunityBlue
            FeedType.Reminder -> URemindYouGotYellow
            FeedType.GoodJob -> URemindYouGotYellow
            FeedType.Question -> White
            FeedType.WhatHappened -> UWhatHappenCyan
            FeedType.KeepItUp -> UKeepItUpGreen
            FeedType.PositiveAnomalyDetected -> URemindYouGotYellow
            FeedType.NegativeAnomalyDetected -> Periwinkle

            else -> White
        }
    }

    /**
     * Question and WebLink items are always clickable, GoodJob and PayAttention only when tied to
     * an anomaly insight, and any other type never.
     */
    fun isClickable(): Boolean {
        return when (feedType) {
            FeedType.Question -> true
            FeedType.WebLink -> true

            FeedType.GoodJob, FeedType.PayAttention -> {
                if (insightTypeId == InsightTypeId.NegativeAnomaly.value) {
                    return true
                } else if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                    return true
                }

                false
            }

            else -> false
        }
    }

    /**
     * Only Question items show an indicator.
     */
    fun hasIndicator(): Boolean =
        when (feedType) {
            FeedType.Question -> true
            else -> false
        }

    /**
     * Adds every state that applies, in a fixed order. For example, a GoodJob item with the
     * positive anomaly id yields Shortcut then GraphContent, with PremiumOnly between them if
     * flagged. Sharing and collecting are both turned off for it even when isCollectable is true.
     */
    fun feedItemState(): List<FeedItemState> {
        val states = mutableListOf<FeedItemState>()

        if (isShareable()) {
            states.add(FeedItemState.Shareable)
        }

        if (isFeedItemCollectable()) {
            states.add(FeedItemState.Collectable)
        }

        if (isPremiumOnly) {
            states.add(FeedItemState.PremiumOnly)
        }

        if (isShortcut()) {
            states.add(FeedItemState.Shortcut)
        }

        // These checks read the raw type, so a null type matches none of them, just as the
        // KeepItUp fallback would not.
        if (type == FeedType.WebLink) {
            states.add(FeedItemState.WebLink)
        }

        // Graph content pairs each anomaly id with one type only: the negative id with
        // PayAttention and the positive id with GoodJob.
        if (type == FeedType.PayAttention && insightTypeId == InsightTypeId.NegativeAnomaly.value) {
            states.add(FeedItemState.GraphContent)
        }

        if (type == FeedType.GoodJob && insightTypeId == InsightTypeId.PositiveAnomaly.value) {
            states.add(FeedItemState.GraphContent)
        }

        return states
    }

    /**
     * The server's collectable flag is used as is, except for a GoodJob item with the positive
     * anomaly id, which never offers collecting.
     */
    private fun isFeedItemCollectable(): Boolean {
        return when (feedType) {
            FeedType.GoodJob -> {
                if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                    return false
                }

                return isCollectable
            }
            else -> isCollectable
        }
    }

    private fun isShareable(): Boolean {
        return when (feedType) {
            // A DidYouKnow item is shareable only for the alcohol heart rate insight.
            FeedType.DidYouKnow -> insightTypeId == InsightTypeId.AlcoholHeartRateDYK.value
            FeedType.Opportunity -> true
            // GoodJob items are shareable unless they carry the positive anomaly id.
            FeedType.GoodJob -> {
                if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                    return false
                }

                return true
            }
            else -> false
        }
    }

    private fun isShortcut(): Boolean {
        return when (feedType) {
            // These three types become shortcuts only with either anomaly insight id, while the
            // two Detected types always do.
            FeedType.GoodJob, FeedType.PayAttention, FeedType.AnomalyDetected -> {
                if (insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                    return true
                } else if (insightTypeId == InsightTypeId.NegativeAnomaly.value){
                    return true
                }

                return false
            }
            FeedType.PositiveAnomalyDetected -> true
            FeedType.NegativeAnomalyDetected -> true

            else -> false
        }
    }

    /**
     * A multi_answer entry takes precedence. Failing that, single_answer is read into the same
     * configuration type with multiChoice forced off. Null comes back when there is no metadata or
     * neither key is present.
     */
    fun multiAnswerConfiguration(): FeedInfoMultiAnswerConfiguration? {
        metaData?.let { metaData ->
            metaData.get("multi_answer")?.let { multiAnswer ->
                val configuration = Gson().fromJson(multiAnswer, FeedInfoMultiAnswerConfiguration::class.java)

                // Log statements for debugging purposes
                Log.d("FeedInfo", "MultiAnswer Configuration String: $multiAnswer")
                Log.d("FeedInfo", "MultiAnswer Configuration: $configuration")

                return configuration
            }
        }

        metaData?.let { metaData ->
            metaData.get("single_answer")?.let { singleAnswer ->
                val configuration = Gson().fromJson(singleAnswer, FeedInfoMultiAnswerConfiguration::class.java)
                // Set multiChoice to false for single-answer
                configuration.multiChoice = false

                // Log statements for debugging purposes
                Log.d("FeedInfo", "SingleAnswer Configuration String: $singleAnswer")
                Log.d("FeedInfo", "SingleAnswer Configuration: $configuration")

                return configuration
            }
        }

        return null
    }

    /**
     * Reads the whole metadata object, not a sub-key, as the positive anomaly payload, and gives
     * null only when metadata is absent.
     */
    fun positiveAnomaly(): FeedInfoPositiveAnomaly? {
        var result: FeedInfoPositiveAnomaly? = null

        metaData?.let {
            result = Gson().fromJson(metaData, FeedInfoPositiveAnomaly::class.java)

            Log.d("FeedInfo", "Positive Anomaly: $result")
        }

        return result
    }

    /**
     * Works like positiveAnomaly but for the negative payload, and logs the raw metadata first.
     */
    fun negativeAnomaly(): FeedInfoNegativeAnomaly? {
        var result: FeedInfoNegativeAnomaly? = null

        metaData?.let {
            Log.d("FeedInfo Meta Data", metaData.toString())
            result = Gson().fromJson(metaData, FeedInfoNegativeAnomaly::class.java)

            Log.d("FeedInfo", "Negative Anomaly: $result")
        }

        return result
    }
}
