package io.garriren.sleepwatch.util

/**
 * Converts inches to centimeters.
 */
val inchesToCentimeters = { inches: Double ->
    inches * 2.54
}

/**
 * Converts centimeters to inches.
 */
val centimetersToInches = { centimeters: Double ->
    centimeters / 2.54
}

/**
 * Converts pounds to kilograms.
 */
val poundsToKilograms = { pounds: Double ->
    pounds * 0.453592
}

/**
 * Converts kilograms to pounds.
 */
val kilogramsToPounds = { kilograms: Double ->
    kilograms / 0.453592
}
