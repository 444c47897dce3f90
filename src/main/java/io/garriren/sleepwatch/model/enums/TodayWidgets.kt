/*
 * Lists widget kinds, each paired with a string value matching its name.
 */
package io.garriren.sleepwatch.model.enums

enum class TodayWidgets(val value: String) {
    Tagging("Tagging"),
}
