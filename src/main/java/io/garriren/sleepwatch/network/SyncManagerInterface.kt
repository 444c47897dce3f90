/*
 * Declares one suspend entry point, startSync, taking no arguments and returning nothing.
 */
package io.garriren.sleepwatch.network

interface SyncManagerInterface {
    suspend fun startSync()
}
