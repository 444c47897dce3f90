/*
 * Runs a login through MoreLoginVM and, on success, leaves the current screen by popping the back
 * stack.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.util.Log
import androidx.navigation.NavController
import io.garriren.sleepwatch.onboarding.LogInInfo
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MoreRouteLogin(
    private val loginVM: MoreLoginVM,
    private val navController: NavController
) : (LogInInfo) -> Unit {
    override fun invoke(logInInfo: LogInInfo) {

        loginVM.login(
            logInInfo, {
                Log.d("Login", "Success")
                // The pop is launched on Dispatchers.Main because NavController must be called on
                // the main thread, whatever thread runs this callback.
                CoroutineScope(Dispatchers.Main).launch {
                    navController.popBackStack()
                }
            },
            {
                // Failure is only logged, and the back stack is left as it is.
                Log.d("Login", "Fail")
            })
    }
}
