/*
 * Enumerates three comparison choices, ToAll, ToSimmilar and WhatDoesItMean, carrying no data or
 * behaviour.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

enum class ComparisonType {
    ToAll,
    ToSimmilar,
    WhatDoesItMean
}
