package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Inclusive lower bound with no upper bound: 0.2 and above qualify.
 */
val ScoreIsOptimal: (Double) -> Boolean = { it >= 0.2 }
