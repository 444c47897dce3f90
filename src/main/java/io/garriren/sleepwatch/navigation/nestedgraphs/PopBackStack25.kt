/*
 * Each call pops the back stack, like the other PopBackStack classes.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

class PopBackStack25(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
