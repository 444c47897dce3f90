/*
 * A no-argument action that paints the system bars black, then the status bar black, with icon
 * shade set by useDarkIcons.
 */
package io.garriren.sleepwatch

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class SystemBarsColorAction(
    private val systemUiController: SystemUiController,
    private val useDarkIcons: Boolean
) : () -> Unit {
    override fun invoke() {
        systemUiController.setSystemBarsColor(
            Color.Black,
            useDarkIcons
        )

        systemUiController.setStatusBarColor(
            Color.Black,
            useDarkIcons
        )
    }
}
