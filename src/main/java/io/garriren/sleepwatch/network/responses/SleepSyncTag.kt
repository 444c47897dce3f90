/*
 * Describes one tag in a sleep sync reply. Each camelCase property is read from the snake_case
 * JSON key named in its annotation, and the tag selector arrives as a nested object.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

data class SleepSyncTag(
    @SerializedName("alias")
    val alias:String,
    @SerializedName("for_date_tag_selector_id")
    val forDateTagSelectorId:String,
    @SerializedName("tag_selector_id")
    val tagSelectorId:String,
    @SerializedName("user_interface_group")
    val userInterfaceGroup:String,
    @SerializedName("analysis_group")
    val analysisGroup:String,
    @SerializedName("tag_selector")
    val tagSelector:TagSelector
)
