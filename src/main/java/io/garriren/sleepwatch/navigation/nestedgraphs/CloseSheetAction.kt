/*
 * Wraps onCloseSheet as a () -> Unit object that forwards each call unchanged.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

class CloseSheetAction(
    private val onCloseSheet: () -> Unit
): () -> Unit {
    override fun invoke() {
        onCloseSheet()
    }
}
