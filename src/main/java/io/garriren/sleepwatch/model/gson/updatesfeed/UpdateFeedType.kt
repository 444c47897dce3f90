/*
 * Selects which feed list applies, with value giving its integer code: 0 for Latest, 1 for
 * Collected.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

enum class UpdateFeedType(val value: Int) {
    Latest(0),
    Collected(1)
}
