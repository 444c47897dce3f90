/*
 * Declares a suspending contract for reading and saving named string fields through a Context,
 * with a companion holding the shared-preferences name and short key constants.
 */
package io.garriren.sleepwatch.util

import android.content.Context

interface EncryptedSharedPref {

  suspend fun getEncryptedField(
    context: Context, fieldName: String
  ): String?

  suspend fun saveEncryptedField(
    context: Context, fieldName: String, fieldValue: String
  )

  companion object {
    const val SHARED_PREFS_NAME = "auxiliary"
    const val AK = "ak"
    const val TK = "tk"
    const val EK = "ek"
    const val XK = "xk"
    const val DK = "dk"
  }
}
