/*
 * Maps each restedness answer to a camel-case text string.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

enum class RestednessResponseValues(val text: String) {
    COMPLETELY_RESTED("completelyRested"),
    SOMEWHAT_RESTED("somewhatRested"),
    NOT_AT_ALL_RESTED("notAtAllRested"),
    /**
     * The skip value's text is skippedRestedness, unlike the rest names.
     */
    SKIP_RESTEDNESS("skippedRestedness")
}
