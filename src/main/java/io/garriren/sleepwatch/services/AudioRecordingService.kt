/*
 * Runs as a microphone-type foreground service. Each start command makes sure a notification
 * channel exists, builds an ongoing notification and promotes the service; destruction removes
 * that notification. Binding returns null, so the service is driven only by start and stop.
 */
package io.garriren.sleepwatch.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.IBinder
import android.util.Log

import androidx.core.app.ServiceCompat

import io.garriren.sleepwatch.R

class AudioRecordingService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        Log.i("AudioRecordingService", "On Bind Recording Service")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.i("AudioRecordingService", "On Start Recording Service")

        // Creating a channel with an id that already exists is harmless, so repeating this on
        // every start command keeps the channel present without a check.
        val channel = NotificationChannel(
            "100",
            "Audio Recording Service",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val notification = Notification.Builder(this, "100")
            .setContentTitle(getString(R.string.foreground_service_notification_title))
            .setSmallIcon(R.drawable.icon_sleepwatch_moon_fg_service)
            .setColor(Color.parseColor("#0F233C"))  // basically night
            .setOngoing(true)
            .build()

        // Notification id 100 identifies this notification, so a later start replaces it instead
        // of adding another one.
        ServiceCompat.startForeground(
            this,
            100,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        )

        // Lets the base Service choose the restart mode, which is START_STICKY for current target
        // SDKs.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Log.i("AudioRecordingService", "On Destroy Recording Service")
        // STOP_FOREGROUND_REMOVE drops the ongoing notification along with the foreground state.
        ServiceCompat.stopForeground(this, STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

}
