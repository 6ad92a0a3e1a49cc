/*
 * Drives NotificationService directly. One test hands it a data message and reads the notification
 * that Robolectric's NotificationManager recorded. The other hands it a new token and checks what
 * the test server registered for ana. issueTokens answers the token request broadcast on the
 * device's behalf, since Robolectric has no Google Play services, and returns the token it sent
 * back.
 */
package com.melvero.mca.go.notifications.services

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Message
import android.os.Messenger
import com.google.firebase.messaging.RemoteMessage
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.notifications.activities.NotificationActivity
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.openSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push message shows a notification whose tap opens the title; a new push token is registered
 * with the backend for the signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    @get:Rule val backend = Backend()

    /** The device's Google Play services (not under Robolectric): answers Firebase's token request with a token of its own. */
    private fun issueTokens(): String? {
        // Takes the last token request broadcast; if there is none yet it returns null, so await
        // keeps asking.
        val request = shadowOf(backend.context as Application).broadcastIntents
                .lastOrNull { it.action == "com.google.iid.TOKEN_REQUEST" } ?: return null
        // The token is built from the request's sender and appid extras, so it differs for each
        // sender and app.
        val token = "push-" + request.getStringExtra("sender") + "-" + request.getStringExtra("appid")
        // The reply puts the request's kid in front of the token, while only the token itself is
        // returned, and the final assertion expects the backend to hold that token.
        request.getParcelableExtra<Messenger>("google.messenger")!!.send(Message.obtain().apply {
            obj = Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", request.getStringExtra("kid") + token)
        })
        return token
    }

    @Test
    fun dataMessageShowsANotificationThatOpensTheTitle() {
        backend.openSession()
        Robolectric.setupService(NotificationService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(
                "title" to "Estreno", "text" to "Ya disponible", "id" to "2001", "type" to "1")).build())

        val manager = backend.context.getSystemService(NotificationManager::class.java)
        // single fails unless exactly one notification was shown.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Estreno", shadowOf(shown).contentTitle)
        assertEquals("Ya disponible", shadowOf(shown).contentText)
        assertEquals("Ya disponible", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT))
        // The tap's PendingIntent wraps an intent for NotificationActivity that carries the pushed
        // id as a long.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NotificationActivity::class.java.name, tap.component!!.className)
        assertEquals(2001L, tap.getLongExtra("id", 0))
    }

    @Test
    fun newTokenIsRegisteredForTheUser() {
        // Makes a package with this name, a version code and the granted SEND permission appear
        // installed; the test relies on this to get a token request broadcast that issueTokens can
        // answer.
        shadowOf(backend.context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"; longVersionCode = 11_000_000
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        backend.signIn("ana")
        backend.openSession()
        PayTVConfiguration.getInstance().getConfiguration(PayTVApplication.getInstance())

        // The token expected at the backend is the one issueTokens builds, not the "new" string
        // passed here.
        Robolectric.setupService(NotificationService::class.java).onNewToken("new")
        val token = backend.await { issueTokens() }

        assertEquals(token, backend.await { backend.server.registrationId("ana") })
    }
}
