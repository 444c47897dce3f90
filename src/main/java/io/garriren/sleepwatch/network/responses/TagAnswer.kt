/*
 * Holds a tag's answer as a single string value.
 */
package io.garriren.sleepwatch.network.responses

data class TagAnswer (
    val stringValue:String
)
