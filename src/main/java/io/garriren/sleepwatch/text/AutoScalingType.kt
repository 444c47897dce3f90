package io.garriren.sleepwatch.text

/**
 * A closed set of two scaling choices, Uniform and None, both singletons.
 */
sealed interface AutoScalingType{
    object Uniform : AutoScalingType
    object None : AutoScalingType
}
