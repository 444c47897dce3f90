/*
 * Supplies a parameterless callback that does nothing when it is invoked.
 */
package io.garriren.sleepwatch.view.pages.more

internal object RightTextCarrotRowNoOp: () -> Unit {
    override fun invoke() {
    }
}
