/*
 * Stores and reads string fields in an EncryptedSharedPreferences file whose name comes from
 * EncryptedSharedPref.SHARED_PREFS_NAME, behind a singleton injected with the application context.
 * Keys are encrypted with AES-256-SIV and values with AES-256-GCM, under a master key using the
 * AES-256-GCM scheme. The constructor opens one store into sharedPreferences. Each suspend method
 * instead builds its own master key and store from the context it is given, then does its work on
 * the IO dispatcher.
 */
package io.garriren.sleepwatch.util

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class RealEncryptedSharedPref @Inject constructor (
    @ApplicationContext val context: Context
): EncryptedSharedPref {
    var sharedPreferences: SharedPreferences
    /**
     * Building the master key and opening the encrypted file can touch disk and the keystore, and
     * here that runs on whatever thread constructs the singleton.
     */
    init {
        val masterKeyAlias = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        sharedPreferences = EncryptedSharedPreferences.create(
            context,
            EncryptedSharedPref.SHARED_PREFS_NAME,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override suspend fun saveEncryptedField(context: Context, fieldName: String, fieldValue: String) {
        // Creating the key and the store is blocking work, so it is moved off the caller's thread.
        withContext(Dispatchers.IO) {
            // MasterKey to encrypt the SharedPreferences
            val masterKeyAlias = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            val sharedPreferences = EncryptedSharedPreferences.create(
                context,
                EncryptedSharedPref.SHARED_PREFS_NAME,
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

            val pwdEditor = sharedPreferences.edit()
            pwdEditor?.putString(fieldName, fieldValue)
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // read straight after this sees the new value, but the write can be lost if the
            // process dies first.
            pwdEditor?.apply()
        }
    }

    override suspend fun getEncryptedField(context: Context, fieldName: String): String? {
        return withContext(Dispatchers.IO) {
            // MasterKey to encrypt the SharedPreferences
            val masterKeyAlias = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            val sharedPreferences = EncryptedSharedPreferences.create(
                context,
                EncryptedSharedPref.SHARED_PREFS_NAME,
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

            // Returns null when no value is stored under fieldName; lookup by name works because
            // AES-SIV encrypts the same key name the same way every time.
            sharedPreferences.getString(fieldName, null)
        }
    }
}
