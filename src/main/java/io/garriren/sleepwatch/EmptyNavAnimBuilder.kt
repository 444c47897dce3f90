/*
 * No-op AnimBuilder lambda; invoking it changes no animation setting.
 */
package io.garriren.sleepwatch

import androidx.navigation.AnimBuilder

internal object EmptyNavAnimBuilder : (AnimBuilder) -> Unit {
    override fun invoke(p1: AnimBuilder) {}
}
