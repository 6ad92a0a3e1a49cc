/*
 * Runs AuraManagerImpl against a local BotServer that is started before each test and shut down
 * after it, recording the callback's messages, errors and close codes. Each test calls sendMessage
 * or close, then await polls until the expected count arrives. The asserts check what the stub
 * recorded: the channel ids sent with token requests, the messages it received and the
 * conversations it ended.
 */
package com.melvero.mca.aura.callbacks

import android.app.Application
import android.os.Looper
import com.melvero.mca.aura.model.Attachment
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.configuration.AuraConfiguration
import com.melvero.mca.aura.model.type.ModalityType
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.aura.model.ui.UIDataRequest
import com.melvero.mca.aura.model.ui.UILocationType
import com.melvero.mca.aura.model.ui.UIPlayModeType
import com.melvero.mca.aura.model.ui.UIScreen
import com.melvero.mca.stubs.bot.BotServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuraManagerImplTest {

    /**
     * The stub's key and secret match the defaults of manager(); the last test passes other values
     * to be refused.
     */
    private val bot = BotServer("key", "secret")
    /**
     * Copy-on-write lists let the callback add entries from whatever thread delivers them while
     * await and the asserts read them.
     */
    private val answers = CopyOnWriteArrayList<Pair<String?, List<Attachment>>>()
    private val errors = CopyOnWriteArrayList<Pair<String, Int>>()
    private val closes = CopyOnWriteArrayList<Int>()
    private val request = UIDataRequest("profile", "1", listOf(), listOf(), listOf(), true, UIScreen("", emptyList()),
        UIPlayModeType.LOCAL, ModalityType.TEXT, UILocationType.UNKNOWN, UIAuraRequestType.TEXT)

    @Before
    fun setUp() {
        bot.start()
    }

    @After
    fun tearDown() {
        bot.shutdown()
    }

    /**
     * Every call builds a fresh manager against the stub, passing bot.url() twice and the channel
     * id channel-7, and calls init before returning; all managers record into the same lists.
     */
    private fun manager(type: AuraKeyType = AuraKeyType.APIKEY, key: String = "key", auraId: String = "aura-1", secret: String = "secret") =
        AuraManagerImpl(AuraConfiguration("1080p", "1920x1080", key, secret, type, "mplay", "mobile app", "es-EC",
            "mobile", "channel-7", "0.1", bot.url(), "device-1", "ec", bot.url())).apply {
            setListener(object : AuraManagerCallback {
                override fun onError(message: String, code: Int) { errors.add(message to code) }
                override fun onMessage(text: String?, attachments: List<Attachment>) { answers.add(text to attachments) }
                override fun onClosed(code: Int) { closes.add(code) }
            })
            init("Ana", auraId)
        }

    /**
     * Waits at most ten seconds. Each turn idles the Robolectric main looper so callbacks posted
     * there are delivered, then sleeps 10 ms so worker threads can progress. A timeout fails with
     * the errors collected so far.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out; errors: $errors", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun tokenIsRequestedWithTheConfiguredChannelIdAndTheMessageIsAnsweredFromTheCatalogue() {
        manager().sendMessage("quiero ver el viaje", request)
        await { answers.size == 1 }
        // With APIKEY, one token request carrying channel-7 is expected, and the answer holds one
        // content_list attachment with MOV2001 of type VOD.
        assertEquals(listOf("channel-7"), bot.channelIds)
        assertEquals(listOf("quiero ver el viaje"), bot.messages)
        val content = answers[0].second.single().content as AuraCustomData
        assertEquals("content_list", content.type)
        assertEquals(listOf("MOV2001" to "VOD"), content.data?.map { it.id to it.content_type })
        assertEquals("Encontré: El viaje", answers[0].first)
    }

    @Test
    fun conversationStartsWithTheSecretWithoutAToken() {
        manager(AuraKeyType.SECRET).sendMessage("algo de risa", request)
        await { answers.size == 1 }
        // With SECRET no token is requested, so the stub records no channel id.
        assertEquals(listOf<String>(), bot.channelIds)
        assertEquals(listOf("MOV2002"), (answers[0].second.single().content as AuraCustomData).data?.map { it.id })
    }

    @Test
    fun expiredConversationTokenReconnectsAndRetriesTheMessage() {
        // Only the first conversation lasts one second; 1800 is restored before the wait.
        bot.conversationSeconds = 1
        val manager = manager()
        manager.sendMessage("hola", request)
        await { answers.size == 1 }
        bot.conversationSeconds = 1800
        // Sleeping past that second makes the next send meet an expired conversation, which the
        // manager must reopen and resend on. A single channel id shows the token was reused.
        Thread.sleep(1100)
        manager.sendMessage("los andes", request)
        await { answers.size == 2 }
        assertEquals(listOf("hola", "los andes"), bot.messages)
        assertEquals(1, bot.channelIds.size)
        assertTrue(answers[0].second.isEmpty())
    }

    @Test
    fun withdrawnTokenIsRenewedBeforeReconnecting() {
        bot.conversationSeconds = 1
        val manager = manager()
        manager.sendMessage("hola", request)
        await { answers.size == 1 }
        bot.conversationSeconds = 1800
        // Revoking tokens as well forces a second token request, so two channel ids are recorded,
        // and each message still reaches the stub once.
        bot.revokeTokens()
        Thread.sleep(1100)
        manager.sendMessage("los andes", request)
        await { answers.size == 2 }
        assertEquals(2, bot.channelIds.size)
        assertEquals(listOf("hola", "los andes"), bot.messages)
    }

    @Test
    fun closeEndsTheConversationAndTheNextOneIsAnsweredAgain() {
        val manager = manager()
        manager.sendMessage("hola", request)
        await { answers.size == 1 }
        // close must make the stub end the conversation and report 200 to onClosed. The next send
        // opens a new conversation with a new token, hence two channel ids and no errors.
        manager.close(request)
        await { bot.endedConversations.size == 1 }
        assertEquals(listOf(200), closes)
        manager.sendMessage("los andes", request)
        await { answers.size == 2 }
        assertEquals(2, bot.channelIds.size)
        assertEquals(listOf<Pair<String, Int>>(), errors)
    }

    @Test
    fun refusedKeyOrMissingAuraIdReportErrors() {
        manager(key = "wrong").sendMessage("hola", request)
        await { errors.size == 1 }
        // A refused key arrives asynchronously as error 402, No Conversation.
        assertEquals("No Conversation" to 402, errors[0])
        // An empty aura id fails without any await: init and then sendMessage each report 401
        // synchronously, right after the first error.
        manager(auraId = "").sendMessage("hola", request)
        assertEquals(listOf("Initialization Error" to 401, "There is no Conversation Manager" to 401), errors.drop(1))
        manager(AuraKeyType.SECRET, secret = "revoked").sendMessage("hola", request)
        await { errors.size == 4 }
        assertEquals("No Conversation" to 402, errors[3])
        // None of the refused managers got a message through to the stub.
        assertEquals(listOf<String>(), bot.messages)
    }
}
