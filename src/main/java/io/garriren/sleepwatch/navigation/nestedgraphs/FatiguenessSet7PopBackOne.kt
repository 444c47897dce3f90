/*
 * Pops one back-stack entry from the held NavController; the fatigueness save handler passes it as
 * its first callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class FatiguenessSet7PopBackOne(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
