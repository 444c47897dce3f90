/*
 * A callback that does nothing, used when no database-write callback exists.
 */
package io.garriren.sleepwatch.network

object RestednessNoOpCallback : () -> Unit {
    override fun invoke() {
        return
    }
}
