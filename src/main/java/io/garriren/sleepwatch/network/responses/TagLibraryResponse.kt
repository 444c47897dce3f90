/*
 * Holds a tag library as a nullable list of TagSelector entries.
 */
package io.garriren.sleepwatch.network.responses

data class TagLibraryResponse(
    val library: List<TagSelector>?
)
