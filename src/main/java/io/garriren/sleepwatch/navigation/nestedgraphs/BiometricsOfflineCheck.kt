/*
 * Provides an offline check as a no-argument Boolean function by asking the held BiometricsVM's
 * isOffline on every call.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.BiometricsVM

/**
 * Check offline status for biometrics
 */
class BiometricsOfflineCheck(
    private val biometricsReentryVM: BiometricsVM
): () -> Boolean {
    override fun invoke(): Boolean {
        return biometricsReentryVM.isOffline()
    }
}
