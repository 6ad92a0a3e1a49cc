/*
 * Stands for the assistant's bot service, which can't be had here: its token service
 * (GET /aura-services/v1/token, "Authorization: APIKEY <key>", "x-4p-channel-id") and its
 * Direct Line-style conversation service (POST /v3/directline/conversations to start one,
 * GET /v3/directline/conversations/{id} to reconnect, POST .../{id}/activities to post an
 * activity) with each conversation's activity stream on a websocket. Every user message is
 * answered on the stream with the catalogue titles whose words match the message's words; the
 * catalogue is the backend replacement's (backend.json, its "titles", and its channels' daily
 * programmes at their airing on now or next, with the backend's schedule ids) or the list given;
 * a series comes with its seasons and their episodes, a title with its media (its video formats).
 * Runs on 127.0.0.1, port 0 unless one is given.
 */
package com.melvero.mca.stubs.bot

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BotServer(
    private val apiKey: String,
    private val secret: String,
    private val titles: List<Title> = loadCatalogue()
) {

    data class Title(val pid: String, val title: String, val type: String, val duration: Int = 0,
                     val synopsis: String = "", val commercializationType: String = "",
                     val packages: List<String> = emptyList(),
                     val channel: String = "", val start: Instant? = null,
                     val parent: String = "", val number: Int = 0,
                     val media: List<JsonObject> = emptyList())

    private class Conversation(val id: String) {
        @Volatile var token = ""
        @Volatile var ended = false
        var watermark = 0
        var socket: WebSocket? = null
        val pending = mutableListOf<String>()
    }

    private val server = MockWebServer()
    private val tokens = ConcurrentHashMap<String, Long>()
    private val conversations = ConcurrentHashMap<String, Conversation>()

    /** Lifetimes, in seconds, of the tokens it issues and of each conversation's token. */
    @Volatile var tokenSeconds = 1800
    @Volatile var conversationSeconds = 1800

    /** The base URL that '{base}' stands for in the media's public URLs: the backend replacement's, which serves them. */
    @Volatile var mediaBase = ""

    /** What it was sent: the channel ids of token requests and the user messages, in order. */
    val channelIds: MutableList<String> = CopyOnWriteArrayList()
    val messages: MutableList<String> = CopyOnWriteArrayList()
    val endedConversations: MutableList<String> = CopyOnWriteArrayList()

    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return url()
    }

    /** The base URL of both services, e.g. http://127.0.0.1:PORT/ */
    fun url(): String = server.url("/").toString()

    fun shutdown() {
        conversations.values.forEach { it.socket?.close(1000, null) }
        server.shutdown()
    }

    /** Withdraws every token it issued, as when the token service's keys change. */
    fun revokeTokens() {
        tokens.clear()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?').trimEnd('/').split('/').filter { it.isNotEmpty() }
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")
        return when {
            path == listOf("aura-services", "v1", "token") && request.method == "GET" -> token(request)
            path.take(3) != listOf("v3", "directline", "conversations") -> MockResponse().setResponseCode(404)
            path.size == 3 && request.method == "POST" ->
                if (isLive(bearer)) conversation(newConversation(), 201) else forbidden()
            // The stream is opened for any request that names a known conversation, with no token
            // asked for. Direct Line instead takes the conversation's token in the stream URL's t
            // parameter.
            path.size == 5 && path[4] == "stream" -> stream(conversations[path[3]])
            else -> {
                val conversation = conversations[path[3]] ?: return MockResponse().setResponseCode(404)
                when {
                    path.size == 4 && request.method == "GET" ->
                        if (isLive(bearer) || bearer == conversation.token) conversation(conversation, 200) else forbidden()
                    path.size == 5 && path[4] == "activities" && request.method == "POST" ->
                        if (bearer == conversation.token && !conversation.ended) activity(conversation, request) else forbidden()
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    private fun token(request: RecordedRequest): MockResponse {
        val channelId = request.getHeader("x-4p-channel-id").orEmpty()
        if (request.getHeader("Authorization") != "APIKEY $apiKey" || channelId.isEmpty()) {
            return MockResponse().setResponseCode(401)
        }
        channelIds.add(channelId)
        val token = UUID.randomUUID().toString()
        tokens[token] = System.currentTimeMillis() + tokenSeconds * 1000L
        return json(JsonObject().apply {
            addProperty("token", token)
            addProperty("expires_in", tokenSeconds)
        }, 200)
    }

    private fun isLive(bearer: String?): Boolean =
        bearer != null && (bearer == secret || (tokens[bearer] ?: 0L) > System.currentTimeMillis())

    private fun newConversation(): Conversation {
        val conversation = Conversation(UUID.randomUUID().toString())
        conversations[conversation.id] = conversation
        return conversation
    }

    /** Starting and reconnecting both give the conversation a new token and stream URL. */
    private fun conversation(conversation: Conversation, code: Int): MockResponse {
        conversation.token = UUID.randomUUID().toString()
        // No t parameter carrying the token is added to this stream URL, unlike the stream URLs
        // Direct Line returns.
        val streamUrl = server.url("/v3/directline/conversations/${conversation.id}/stream").toString()
            .replaceFirst("http", "ws")
        return json(JsonObject().apply {
            addProperty("conversationId", conversation.id)
            addProperty("token", conversation.token)
            addProperty("expires_in", conversationSeconds)
            addProperty("streamUrl", streamUrl)
            addProperty("referenceGrammarId", "")
        }, code)
    }

    private fun activity(conversation: Conversation, request: RecordedRequest): MockResponse {
        val activity = JsonParser().parse(request.body.readUtf8()).asJsonObject
        val type = activity.get("type")?.asString
        when (type) {
            "message" -> {
                val text = activity.get("text")?.asString.orEmpty()
                messages.add(text)
                // Only the bot's answer is put on the stream in this stub. Direct Line's stream
                // also carries the user's own posted activities back to the client.
                push(conversation, reply(text, activity))
            }
            "endOfConversation" -> {
                conversation.ended = true
                endedConversations.add(conversation.id)
            }
        }
        return json(JsonObject().apply { addProperty("id", "${conversation.id}|${UUID.randomUUID()}") }, 200)
    }

    /** The bot's answer: the titles whose words match the message's, as a content list. */
    private fun reply(text: String, activity: JsonObject): JsonObject {
        val asked = words(text)
        val found = titles.filter { title -> words(title.title).any { it in asked } }
        val data = JsonArray()
        found.forEach { title ->
            data.add(JsonObject().apply {
                addProperty("id", title.pid)
                addProperty("title", title.title)
                // the catalogue's "movie" is the assistant's "VOD"; series, season, episode, live_schedule keep their names
                addProperty("content_type", if (title.type == "movie") "VOD" else title.type.uppercase())
                addProperty("duration", title.duration)
                addProperty("synopsis", title.synopsis)
                addProperty("commercialization_type", title.commercializationType)
                add("packages", JsonArray().apply { title.packages.forEach { add(it) } })
                add("video_formats", JsonArray().apply { title.media.forEach { media -> add(JsonObject().apply {
                    addProperty("id", media.get("pid").asString)
                    addProperty("DRM_type", media.get("drmType").asString)
                    addProperty("public_url", media.get("publicUrl").asString.replace("{base}", mediaBase))
                    addProperty("quality", media.get("quality").asString)
                    addProperty("streaming_type", media.get("streamingType").asString)
                    addProperty("media_type", "Movie")
                    add("languages", JsonArray())
                }) } })
                if (title.type == "series") {
                    addProperty("series_title", title.title)
                    add("seasons", children(title).fold(JsonArray()) { seasons, season ->
                        seasons.apply { add(JsonObject().apply {
                            addProperty("title", season.title)
                            addProperty("id", season.pid)
                            addProperty("number", season.number)
                            add("episodes", children(season).fold(JsonArray()) { episodes, episode ->
                                episodes.apply { add(JsonObject().apply {
                                    addProperty("id", episode.pid)
                                    addProperty("number", episode.number)
                                    addProperty("title", episode.title)
                                }) }
                            })
                        }) }
                    })
                }
                title.start?.let {
                    addProperty("channel_id", title.channel)
                    addProperty("start_time", it.toString())
                    addProperty("end_time", it.plusSeconds(title.duration.toLong()).toString())
                }
                add("images", JsonArray())
                add("age_rating", JsonObject())
            })
        }
        return JsonObject().apply {
            addProperty("type", "message")
            addProperty("id", UUID.randomUUID().toString())
            addProperty("channelId", activity.get("channelId")?.asString)
            addProperty("serviceUrl", activity.get("serviceUrl")?.asString)
            add("from", JsonObject().apply {
                addProperty("id", "bot")
                addProperty("name", "bot")
            })
            add("replyToId", activity.get("id"))
            addProperty("text", if (found.isEmpty()) "No encontré títulos para \"$text\""
                else "Encontré: " + found.joinToString(", ") { it.title })
            add("channelData", JsonObject().apply {
                add("intentResult", JsonObject().apply {
                    add("status", JsonObject().apply {
                        addProperty("code", if (found.isEmpty()) 212 else 200)
                    })
                })
            })
            if (found.isNotEmpty()) {
                add("attachments", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("contentType", "application/json")
                        add("content", JsonObject().apply {
                            addProperty("type", "content_list")
                            add("data", data)
                        })
                    })
                })
            }
        }
    }

    /** A series' seasons or a season's episodes, in the catalogue's order. */
    private fun children(parent: Title) = titles.filter { it.parent == parent.pid && it.type == if (parent.type == "series") "season" else "episode" }

    /** Sends an activity on the conversation's stream, or keeps it until the stream opens. */
    private fun push(conversation: Conversation, activity: JsonObject) {
        synchronized(conversation) {
            conversation.watermark++
            val set = JsonObject().apply {
                add("activities", JsonArray().apply { add(activity) })
                addProperty("watermark", conversation.watermark.toString())
            }.toString()
            val socket = conversation.socket
            if (socket == null) conversation.pending.add(set) else socket.send(set)
        }
    }

    private fun stream(conversation: Conversation?): MockResponse {
        conversation ?: return MockResponse().setResponseCode(404)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                synchronized(conversation) {
                    conversation.socket = webSocket
                    conversation.pending.forEach { webSocket.send(it) }
                    conversation.pending.clear()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        })
    }

    private fun forbidden() = MockResponse().setResponseCode(403)

    private fun json(body: JsonObject, code: Int) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    companion object {

        private fun words(text: String): Set<String> =
            Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
                .split(Regex("[^a-z0-9]+")).filter { it.length > 2 }.toSet()

        /** The titles of the backend replacement's data file (a test resource beside it), if present. */
        fun loadCatalogue(): List<Title> {
            val file = BotServer::class.java.getResource("/com/melvero/mca/stubs/backend/backend.json") ?: return emptyList()
            val data = JsonParser().parse(file.readText()).asJsonObject
            val titles = data.getAsJsonArray("titles") ?: return emptyList()
            return titles.map { it.asJsonObject }.map {
                Title(it.get("pid").asString, it.get("title").asString, it.get("type").asString,
                    it.get("duration")?.asInt ?: 0, it.get("description")?.asString.orEmpty(),
                    it.get("commercializationType")?.asString.orEmpty(), packages(it),
                    parent = (it.get("seasonPid") ?: it.get("seriesPid"))?.asString.orEmpty(),
                    number = (it.get("episodeNumber") ?: it.get("seasonNumber"))?.asInt ?: 0,
                    media = it.getAsJsonObject("relations")?.getAsJsonArray("mediaPids")?.map { pid ->
                        data.getAsJsonArray("media").map { m -> m.asJsonObject }.first { m -> m.get("pid") == pid }
                    }.orEmpty())
            } + data.getAsJsonArray("schedules").map { it.asJsonObject }.flatMap { lineup ->
                val channel = data.getAsJsonArray("channels").map { it.asJsonObject }
                    .first { it.get("pid").asString == lineup.get("channel").asString }
                lineup.getAsJsonArray("daily").map { airing(channel, it.asJsonObject) }
            }
        }

        private fun packages(item: JsonObject) =
            item.getAsJsonObject("relations")?.getAsJsonArray("productDependenciesPids")?.map { it.asString }.orEmpty()

        /** A daily programme at its airing on now or next; its id is the backend's for that day (day * 10000 + programme id). */
        private fun airing(channel: JsonObject, programme: JsonObject): Title {
            val seconds = programme.get("minutes").asInt * 60
            var day = LocalDate.now()
            val start = { day.atTime(LocalTime.parse(programme.get("at").asString)).atZone(ZoneId.systemDefault()).toInstant() }
            if (start().plusSeconds(seconds.toLong()).isBefore(Instant.now())) day = day.plusDays(1)
            return Title("LSC" + (day.toEpochDay() * 10000 + programme.get("programId").asLong % 10000),
                programme.get("title").asString, "live_schedule", seconds,
                packages = packages(channel), channel = channel.get("pid").asString, start = start())
        }
    }
}
