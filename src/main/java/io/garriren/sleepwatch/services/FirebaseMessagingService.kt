/*
 * Receives push messaging callbacks. Incoming messages are only logged, while each newly issued
 * token is passed to NetworkRepo.updateFCMToken.
 */
package io.garriren.sleepwatch.services

import android.util.Log

import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import io.garriren.sleepwatch.di.components.repos.NetworkRepo

import javax.inject.Inject

@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class)
class FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    private val tag: String = "FCM"

    /**
     * Hilt fills this field before the service's callbacks run, so onNewToken can use it without a
     * null check.
     */
    @Inject
    lateinit var networkModule: NetworkRepo

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(tag, "message received: ${remoteMessage.notification?.body}")
    }

    override fun onNewToken(token: String) {
        Log.d(tag, "new token received: $token")
        networkModule.updateFCMToken(token)
    }

}
