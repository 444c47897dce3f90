/*
 * One answered tag, mapped by Gson. Each property is read and written under the snake_case JSON
 * key in its @SerializedName annotation. Renaming a Kotlin property therefore leaves the wire
 * format unchanged, while editing an annotation string changes it.
 */
package io.garriren.sleepwatch.di.components.modules

import com.google.gson.annotations.SerializedName

data class TagAnswerInstance(
    @SerializedName("tag_selector_id") val tagSelectorId: String,
    @SerializedName("analysis_group") val analysisGroup: String,
    @SerializedName("keywords") val keywords: String,
    @SerializedName("name") val name: String,
    @SerializedName("question_template") val questionTemplate: String,
    @SerializedName("selected_name") val selectedName: Map<String, String>,
    @SerializedName("survey_version") val surveyVersion: String,
    @SerializedName("user_interface_group") val userInterfaceGroup: String,
    @SerializedName("value_type") val valueType: String,
    @SerializedName("value") val value: String,
    @SerializedName("index") val index: Int,
    @SerializedName("sleep_date") val sleepDate: String,
)
