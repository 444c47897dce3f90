/*
 * Gson-serialized request body pairing a date string with the list of answered tag instances.
 */
package io.garriren.sleepwatch.di.components.modules

import com.google.gson.annotations.SerializedName

data class SaveTagsPayload(
    @SerializedName("for_date") val forDate: String,
    @SerializedName("answered_tag_instances") val answeredTagInstances: List<TagAnswerInstance>,
)
