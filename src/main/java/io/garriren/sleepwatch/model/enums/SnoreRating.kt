/*
 * Lists snore severity levels, declared from least to most severe.
 */
package io.garriren.sleepwatch.model.enums

enum class SnoreRating {
    Minimal,
    Light,
    Moderate,
    Heavy,
}
