/*
 * Tab-selection callback that ignores the index it receives and does nothing.
 */
package io.garriren.sleepwatch

internal object NavBarPreviewTabSelect : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }

}
