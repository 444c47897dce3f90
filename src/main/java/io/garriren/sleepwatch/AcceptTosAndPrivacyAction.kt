/*
 * Saves true for the accepted terms-and-privacy flag each time this no-argument function is
 * invoked.
 */
package io.garriren.sleepwatch

import android.content.Context
import io.garriren.sleepwatch.util.saveHasAcceptedTOSAndPP

class AcceptTosAndPrivacyAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        saveHasAcceptedTOSAndPP(context, true)
    }
}
