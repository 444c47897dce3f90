/*
 * Wraps those settings in one property named sleep_algorithm_params.
 */
package io.garriren.sleepwatch.network.requests

data class SleepWatchAlgoBody(val sleep_algorithm_params: SleepWatchAlgo)
