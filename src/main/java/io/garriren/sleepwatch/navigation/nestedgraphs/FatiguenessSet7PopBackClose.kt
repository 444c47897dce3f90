/*
 * Pops the top destination off the held NavController whenever this object is invoked as a
 * function.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class FatiguenessSet7PopBackClose(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
