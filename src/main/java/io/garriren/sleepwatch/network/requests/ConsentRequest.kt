/*
 * Holds a consent timestamp as both a UTC string and a local-time string.
 */
package io.garriren.sleepwatch.network.requests

data class ConsentRequest(
    val timestamp_utc_str: String,
    val timestamp_local_str: String
)
