/*
 * Pairs a typed value with the label and description shown for one radio choice.
 */
package io.garriren.sleepwatch.view.components

data class RadioOption<T>(val label : String, val description : String, val value: T)
