package io.garriren.sleepwatch.view.components.inputs

/**
 * IterativeRangeInputOption is a data class used to store the display name and value of an option.
 */
data class IterativeRangeInputOption(val display: String, val value: Int)
