/*
 * Singleton no-argument callback that writes a fixed debug message under the NetState tag.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

object SetSurveyFailLog: () ->Unit {
    override fun invoke() {
        Log.d("NetState","Fail Set Survey")
    }
}
