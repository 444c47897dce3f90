/*
 * Gson model of a survey prompt in the updates feed, with version strings, an optional question,
 * preamble and date, the offered responses and an optional follow-up message. Its helpers read
 * forDate or availableResponses without changing them: one formats the date, one decides on a
 * search bar, and one filters responses by text.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class FeedInfoMultiAnswerConfiguration(
    @SerializedName("analysis_version")
    val analysisVersion: String,
    @SerializedName("survey_version")
    val surveyVersion: String,
    @SerializedName("question")
    val question: String?,
    @SerializedName("for_date")
    val forDate: Date?,
    @SerializedName("preamble")
    val preamble: String?,
    @SerializedName("available_responses")
    val availableResponses: List<FeedInfoMultiAnswerResponseItem>,
    @SerializedName("response_message")
    val responseMessage: FeedInfoMultiAnswerResponseMessage?,
    @SerializedName("multi_choice")
    var multiChoice: Boolean? = null,
) {
    fun convertForDateToString(): String {
        // A null forDate gives an empty string; otherwise the date is formatted as year-month-day
        // in the device's default time zone.
        forDate?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd").apply {
                timeZone = TimeZone.getDefault()
            }
            return dateFormat.format(it)
        }
        return ""
    }

    fun hasSearchBar(): Boolean {
        // True if any response has singleSelect false or null; an empty list gives false.
        return availableResponses.any { it.singleSelect != true }
    }

    fun filteredResponses(searchFilter: String): List<FeedInfoMultiAnswerResponseItem> {
        val _searchFilter = searchFilter.lowercase()
        return availableResponses.mapNotNull {
            // Both sides are lowercased for a case-insensitive substring match on details first,
            // then title, and list order is kept; keywords are not searched.
            if (it.details?.lowercase()?.contains(_searchFilter) == true) {
                it
            } else if (it.title.lowercase().contains(_searchFilter)) {
                it
            } else {
                null
            }
        }
    }

    // Client-side state, not part of the constructor or the data class members
    var isMultiChoice = true

    var savedSelectedResponses = listOf<FeedInfoMultiAnswerResponseItem>()
}
