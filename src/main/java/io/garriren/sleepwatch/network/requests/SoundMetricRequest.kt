/*
 * Reports one sound date's snore and cough metrics, each presented and measured.
 */
package io.garriren.sleepwatch.network.requests

/**
 * Only sound_date is non-null, so callers may leave any metric or the event list null.
 */
data class SoundMetricRequest(val sound_date: String,
                              val presented_snore_metric: Double?,
                              val measured_snore_metric: Double?,
                              val presented_cough_metric: Double?,
                              val measured_cough_metric: Double?,
                              val snoreEvents: List<SoundMetricSnoreEvent>?)
