/*
 * Describes one tag selector; snake_case property names stand as the keys, and only sleepDate is
 * renamed, from sleep_date, via Gson's SerializedName.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Only selected_name, index, value and sleepDate are declared nullable.
 */
data class TagSelector(
    val tag_selector_id: String,
    val name: String,
    val value_type: String,
    val question_template: String,
    val selected_name: Map<String, String>?,
    val survey_version: String,
    val analysis_group: String,
    val user_interface_group: String,
    val keywords: String,

    val index: Int?,
    val value: String?,
    @SerializedName("sleep_date")
    val sleepDate: String?
)
