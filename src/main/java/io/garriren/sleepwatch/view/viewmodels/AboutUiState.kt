/*
 * Immutable values the About screen shows: version, alias, two links.
 */
package io.garriren.sleepwatch.view.viewmodels

class AboutUiState(
    val appVersion: String,
    val alias: String,
    val urlTOS: String,
    val urlPP: String
)
