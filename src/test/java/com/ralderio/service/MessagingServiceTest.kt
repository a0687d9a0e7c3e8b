/*
 * Feeds two push messages to the app's messaging service and checks what the user is left with.
 * There is one notification, holding the second message, and tapping it opens MainActivity
 * carrying that message's screen_id. Starting MainActivity with that intent then shows the
 * fragment tagged with that name.
 */
package com.ralderio.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.ralderio.AppTest
import com.ralderio.view.main.MainActivity
import com.ralderio.view.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest : AppTest() {

    /**
     * Builds a RemoteMessage from a raw bundle. screen_id is the data the app routes by, and the
     * gcm.n.title and gcm.n.body keys give the notification its title and body.
     */
    private fun message(screenId: String, title: String, body: String) = RemoteMessage(Bundle().apply {
        putString("screen_id", screenId)
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
    })

    @Test
    fun theNewestMessageIsANotificationThatOpensTheScreenItNames() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(message("news", "News", "Read all about it"))
        service.onMessageReceived(message("shop", "Sale", "Everything half price"))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification remains, so the second message must
        // replace the first rather than sit beside it.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Sale" to "Everything half price", shadowOf(notification).contentTitle to shadowOf(notification).contentText)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name to "shop", intent.component!!.className to intent.getStringExtra("screen_id"))

        // startMain first marks the referral entry as passed, so the screen named in the intent
        // opens instead of that entry.
        val main = startMain(intent)
        idleFor(500)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("shop"))
    }
}
