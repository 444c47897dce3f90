/*
 * No-op () -> Unit object; invoking it does nothing at all.
 */
package io.garriren.sleepwatch.di.components.modules

internal object UploadRhrEmptyLambda2 : () -> Unit {
    override fun invoke() {

    }
}
