// Replacement for kmpnotifier's NotifierManager (not served): the members the app calls, posting real
// Android notifications through NotificationManager. MainActivity hands it the context with initialize().
package com.mmk.kmpnotifier.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

object NotifierManager {
    private const val CHANNEL = "notifications"
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context
        context.getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun getLocalNotifier(): Notifier = Notifier(context)

    class Notifier(private val context: Context) {
        private val manager = context.getSystemService(NotificationManager::class.java)!!

        fun notify(title: String, body: String): Int {
            val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
            notify(id, title, body)
            return id
        }

        fun notify(id: Int, title: String, body: String) {
            // Every notification here shows the platform's info icon, unlike kmpnotifier, which
            // takes the icon resource from the configuration passed to initialize().
            val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .build()
            manager.notify(id, notification)
        }
    }
}
