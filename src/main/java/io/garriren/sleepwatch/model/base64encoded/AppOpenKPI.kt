/*
 * Holds one app-open event record; toBase64Json serializes its four fields with Gson, then
 * base64-encodes the UTF-8 bytes.
 */
package io.garriren.sleepwatch.model.base64encoded

import com.google.gson.GsonBuilder
import java.nio.charset.StandardCharsets
import java.util.Base64

data class AppOpenKPI(
    val alias: String,
    val sleepTrackingMode: String,
    val event_name: String,
    val created_at_utc: String
){
    fun toBase64Json(): String {
        // With escaping disabled, characters such as < or & stay literal.
        val json = GsonBuilder().disableHtmlEscaping().create()
        val jsonStr = json.toJson(this)
        // Newlines are written as \r\n before the JSON is base64 encoded
        return Base64.getEncoder().encodeToString(jsonStr.replace("\n","\r\n").toByteArray(StandardCharsets.UTF_8))
    }
}
