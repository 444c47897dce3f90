/*
 * Two-state flag telling whether a button is pressed or idle.
 */
package io.garriren.sleepwatch.view.components

enum class ButtonState {
    Pressed, Idle
}
