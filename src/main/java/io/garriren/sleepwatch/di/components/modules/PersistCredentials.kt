/*
 * Writes the repo's current token, alias and device ID to encrypted preferences under tk, ak and
 * dk, and writes the token expiry under xk only when one is set.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

internal suspend fun persistCredentials(repo: NetworkRepoImpl, alias: String, deviceId: String) {
    Log.d(
        "Credentials",
        "Saving token for alias $alias deviceId $deviceId"
    )
    repo.encryptedSharedPref.saveEncryptedField(
        context = repo.context,
        "tk",
        repo.currentToken
    )
    repo.encryptedSharedPref.saveEncryptedField(
        context = repo.context,
        "ak",
        repo.currentAlias
    )
    repo.encryptedSharedPref.saveEncryptedField(
        context = repo.context,
        "dk",
        repo.currentDeviceId
    )
    // A null expiry skips the xk write entirely.
    repo.token10HourExpirationDate?.let {
        // The local time is labelled as UTC and formatted with six fractional digits, and the Z
        // pattern renders the offset as +0000.
        repo.encryptedSharedPref.saveEncryptedField(
            context = repo.context,
            "xk",
            it.atOffset(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"))
        )
    }
}
