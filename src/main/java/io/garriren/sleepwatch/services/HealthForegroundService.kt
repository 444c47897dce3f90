/*
 * Keeps a quiet, health-type foreground notification. While its permissions are held, it runs a
 * repeating job on the main looper that sends a resting heart rate request through NetworkRepo
 * every fifteen minutes. onStartCommand sets up the channel, enters the foreground and checks
 * permissions, then replaces any earlier loop with a fresh Handler kept in uploadHandler;
 * onDestroy clears that handler so no posts outlive the service. The companion lets MainActivity
 * ask for ACTIVITY_RECOGNITION at runtime.
 */
package io.garriren.sleepwatch.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import dagger.hilt.android.AndroidEntryPoint

import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.di.components.repos.NetworkRepo

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import javax.inject.Inject

@AndroidEntryPoint(android.app.Service::class)
class HealthForegroundService : Hilt_HealthForegroundService() {

    @Inject
    lateinit var networkRepo: NetworkRepo

    /**
     * Null until the first successful start and again after destroy; keeping it lets a later start
     * or onDestroy cancel the pending repeat.
     */
    private var uploadHandler: Handler? = null

    override fun onBind(intent: Intent?): IBinder? {
        Log.i(TAG, "On Bind Service")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "On Start Service")

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // IMPORTANCE_LOW with no badge and no sound keeps the permanent notification silent.
        val channel = NotificationChannel(
            "health_service_channel",
            "Health Foreground Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            setShowBadge(false)
            setSound(null, null)
        }

        manager.createNotificationChannel(channel)

        val notification = Notification.Builder(this, "health_service_channel")
            .setContentTitle(getString(R.string.foreground_service_notification_title))
            .setSmallIcon(R.drawable.icon_sleepwatch_moon_fg_service)
            .setColor(Color.parseColor("#0F233C"))
            .setOngoing(true)
            .build()

        // The service enters the foreground before the permission check, so it is already promoted
        // even on the path that stops at once.
        ServiceCompat.startForeground(
            this,
            100,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
        )

        if (!hasRequiredPermissions()) {

            Log.e(TAG, "Missing required permissions, stopping service")
            // START_NOT_STICKY keeps the system from recreating a service that cannot run.
            stopSelf()
            return START_NOT_STICKY
        }

        // setup a RHR interval
        uploadHandler?.removeCallbacksAndMessages(null)
        // The removal just above matters because each start command builds a new handler; without
        // it, a second start would leave the old loop running and the requests would double.
        val handler = Handler(Looper.getMainLooper())
        uploadHandler = handler
        // post runs the first request right away, and each later run comes from the postDelayed
        // call at the end of run.
        handler.post(object : Runnable {
            override fun run() {
                try {
                    // The start date is today minus two days, formatted as yyyy-MM-dd.
                    val thirtyDaysAgo = LocalDate.now().minusDays(2)
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    val startDate = thirtyDaysAgo.format(formatter)

                    networkRepo.sendEmptyRestingHeartRateRequest(startDate)

                } catch (e: Exception) {
                    // Any exception is logged and swallowed, so the postDelayed below still runs
                    // and the loop survives a failed request.
                    Log.e(TAG, "Error during RHR upload: ${e.message}")
                }

                handler.postDelayed(this, calculateDynamicDelay())
            }
        })

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and rebuilds the loop.
        return START_STICKY
    }

    private fun hasRequiredPermissions(): Boolean {
        val permissions = listOf(
            Manifest.permission.FOREGROUND_SERVICE_HEALTH,
            Manifest.permission.ACTIVITY_RECOGNITION
        )

        Log.i(TAG, "service list $permissions")
        // all stops at the first denied permission, so the per-permission log shows only the
        // checks up to that point.
        return permissions.all { permission ->

            val selfPermission = ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED

            Log.i(TAG, "service list $selfPermission")
            selfPermission
        }
    }

    private fun calculateDynamicDelay(): Long {

        // 15 * 60 * 1000 = 900000 ms, the same fixed delay on every call.
        val delay = 15 * 60 * 1000L
        Log.d(TAG,"calculateDynamicDelay $delay ms")
        return delay

    }

    override fun onDestroy() {
        Log.i(TAG, "On Destroy Service")
        uploadHandler?.removeCallbacksAndMessages(null)
        uploadHandler = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "HealthForegroundService"

        /**
         * Only logs when ACTIVITY_RECOGNITION is already held. Otherwise it registers a launcher
         * on the activity and shows the system prompt, and the result is only logged.
         */
        fun askForPermissionIfNeeded(activity: MainActivity) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "ACTIVITY_RECOGNITION permission granted")
            } else {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACTIVITY_RECOGNITION
                )

                // Permission is denied or rationale should be shown
                Log.i(TAG, "Requesting ACTIVITY_RECOGNITION permission")
                val requestPermissionLauncher =
                    activity.registerForActivityResult(
                        ActivityResultContracts.RequestPermission()
                    ) { isGranted: Boolean ->
                        if (isGranted) {
                            Log.i(TAG, "ACTIVITY_RECOGNITION permission granted")
                        } else {
                            Log.i(TAG, "ACTIVITY_RECOGNITION permission Denied")
                        }
                    }
                requestPermissionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
            }
        }
    }

}
