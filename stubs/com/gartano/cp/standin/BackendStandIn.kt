/*
 * Stand-in for the app's backend services (no public server exists for them): one small HTTP
 * server (JDK com.sun.net.httpserver) with in-memory state that answers the endpoints of
 * LivingApi, ActivityApi, ItemApi, OpenApi, PaymentApi, SudGameApi and the upload API
 * (UploadStatusApi), plus the object store (OBS-style PUT/GET) the upload flow writes to.
 *
 * Every reply is the {errno, errmsg, time, data} envelope, except /storage/getUploadInfo, which
 * the upload SDK reads bare. What a call creates, a later call reads back (follows, rooms,
 * moments and comments, auto-invite messages, backpack, uploaded files...). Payment answers
 * unpaid: a recharge creates an unpaid order and the balance changes only through [credit].
 *
 * The caller is the user of the "token" cookie (issued by fastLogin/user info), else the
 * "userid" query parameter, else [DEFAULT_UID].
 *
 * Start: BackendStandIn.start(port) in a JVM (tests), or the start command
 *   java -cp ... com.gartano.cp.standin.BackendStandIn [port]
 * start() also sets the system property cp.backend.url, which UserAgentProvider reads.
 */
package com.gartano.cp.standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object BackendStandIn {
    const val DEFAULT_PORT = 18765
    const val DEFAULT_UID = "10000"
    const val BUCKET = "cp-standin"
    const val ERRNO_NEED_RELOGIN = 10131
    const val ERRNO_NO_BALANCE = 10301
    /** The room modes a room is made with, and the home feed's tabs (name, the mode it lists). */
    private val ROOM_MODES = listOf("cp" to "CP", "party" to "派对", "friendship" to "交友")
    private val FEED_TABS = listOf<Pair<String, String?>>("推荐" to null) + ROOM_MODES.map { (mode, name) -> name to mode }
    private val LOGIN_PATHS = setOf("/api/user/fastLogin", "/api/user/info", "/api/user/requestCode")

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private var state = State()

    @Volatile var port: Int = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** When set, every request is answered by closing the connection without a reply. */
    @Volatile var dropConnections = false

    /** Starts the server (port 0 = any free port) and points the app's base URL at it. */
    @JvmStatic
    @Synchronized
    fun start(port: Int = DEFAULT_PORT): String {
        server?.let { return baseUrl }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-standin").apply { isDaemon = true } }
        s.start()
        server = s
        this.port = s.address.port
        System.setProperty("cp.backend.url", baseUrl)
        return baseUrl
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val url = start(args.firstOrNull()?.toInt() ?: DEFAULT_PORT)
        println("backend stand-in listening on $url")
        Thread.currentThread().join()
    }

    // ---- hooks for tests ----

    /** Forgets all state. */
    @JvmStatic fun reset() { state = State(); dropConnections = false }

    /** The user's session is over: their next requests answer errno 10131. */
    @JvmStatic fun expireSession(uid: String) { state.expired += uid }

    /** Adds to a user's balance (account type 1 coins, 2 points), as a paid order would. */
    @JvmStatic fun credit(uid: String, accountType: Int, amount: Long) {
        state.wallets.getOrPut("$uid/$accountType") { AtomicLongBox() }.add(amount)
    }

    @JvmStatic fun balance(uid: String, accountType: Int): Long = state.wallets["$uid/$accountType"]?.value ?: 0L

    /** Bytes stored under an object key by an upload, or null. */
    @JvmStatic fun storedObject(key: String): ByteArray? = state.objects[key]

    // ---- state ----

    class AtomicLongBox { @Volatile var value = 0L; @Synchronized fun add(d: Long) { value += d } }

    private class State {
        val ids = AtomicInteger(1000)
        val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val tokens = ConcurrentHashMap<String, String>()
        val expired: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val follows = ConcurrentHashMap<String, MutableSet<String>>()
        val followedAt = ConcurrentHashMap<String, Long>()
        val blocks = ConcurrentHashMap<String, MutableSet<String>>()
        val reports = mutableListOf<Map<String, Any?>>()
        val rooms = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val collects = ConcurrentHashMap<String, MutableSet<String>>()
        val comperes = ConcurrentHashMap<String, MutableSet<String>>()
        val guards = ConcurrentHashMap<String, MutableList<MutableMap<String, Any?>>>()
        val links = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val moments = ConcurrentHashMap<Int, MutableMap<String, Any?>>()
        val comments = ConcurrentHashMap<Int, MutableList<MutableMap<String, Any?>>>()
        val likes = ConcurrentHashMap<Int, MutableSet<String>>()
        val topics = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val invites = ConcurrentHashMap<String, MutableList<MutableMap<String, Any?>>>()
        val backpack = ConcurrentHashMap<String, MutableMap<String, Int>>()
        val wallets = ConcurrentHashMap<String, AtomicLongBox>()
        val orders = mutableListOf<Map<String, Any?>>()
        val uploads = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val objects = ConcurrentHashMap<String, ByteArray>()
        val events = mutableListOf<Any?>()
    }

    private class ApiError(val errno: Int, msg: String) : RuntimeException(msg)

    /** One request: its caller and its parameters (form fields, JSON body, query). */
    private class Call(val ex: HttpExchange, val uid: String, val query: Map<String, String>,
                       val form: Map<String, String>, val json: JsonObject?, val raw: ByteArray) {
        fun str(name: String): String? =
            form[name] ?: json?.get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: query[name]
        fun s(name: String): String = str(name) ?: throw ApiError(400, "缺少参数 $name")
        fun i(name: String, def: Int = 0): Int = str(name)?.toIntOrNull() ?: def
        fun list(name: String): List<String> = json?.getAsJsonArray(name)?.map { it.asString } ?: emptyList()
    }

    // ---- dispatch ----

    private fun handle(ex: HttpExchange) {
        try {
            if (dropConnections) { ex.close(); return }
            val path = ex.requestURI.path
            val query = parseForm(ex.requestURI.rawQuery ?: "")
            val raw = ex.requestBody.readBytes()
            val route = routes[path]
            if (route == null) { objectStore(ex, path, raw); return }
            val body = String(raw, Charsets.UTF_8)
            val isJson = body.trimStart().startsWith("{")
            val json = if (isJson) JsonParser.parseString(body).asJsonObject else null
            val form = if (!isJson) parseForm(body) else emptyMap()
            val uid = callerOf(ex, query)
            if (path == "/storage/getUploadInfo") { reply(ex, 200, gson.toJson(route(Call(ex, uid, query, form, json, raw)))); return }
            val envelope = if (uid in state.expired && path !in LOGIN_PATHS) {
                envelope(ERRNO_NEED_RELOGIN, "登录已过期，请重新登录", null)
            } else try {
                envelope(0, "", route(Call(ex, uid, query, form, json, raw)))
            } catch (e: ApiError) {
                envelope(e.errno, e.message, null)
            }
            reply(ex, 200, gson.toJson(envelope))
        } catch (e: Exception) {
            runCatching { reply(ex, 500, gson.toJson(envelope(5000, e.toString(), null))) }
        }
    }

    private fun envelope(errno: Int, errmsg: String?, data: Any?) =
        linkedMapOf("errno" to errno, "errmsg" to errmsg, "time" to System.currentTimeMillis(), "data" to data)

    private fun reply(ex: HttpExchange, code: Int, text: String, type: String = "application/json; charset=utf-8") {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('='); val v = it.substringAfter('=', "")
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun callerOf(ex: HttpExchange, query: Map<String, String>): String {
        val cookies = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
        val token = cookies.firstOrNull { it.startsWith("token=") }?.substringAfter("token=")
        return token?.let { state.tokens[it] } ?: query["userid"]?.takeIf { it.isNotBlank() } ?: DEFAULT_UID
    }

    /** Object storage for uploads: PUT stores the bytes (path style /bucket/key), GET reads them. */
    private fun objectStore(ex: HttpExchange, path: String, raw: ByteArray) {
        val key = path.trimStart('/')
        when (ex.requestMethod) {
            "PUT" -> {
                state.objects[key] = raw
                ex.responseHeaders.add("ETag", "\"" + md5(raw) + "\"")
                ex.responseHeaders.add("x-obs-request-id", "standin-" + state.ids.incrementAndGet())
                ex.sendResponseHeaders(200, -1); ex.close()
            }
            "GET", "HEAD" -> {
                val bytes = state.objects[key]
                if (bytes == null) {
                    // Bucket-level probes of the storage SDK (API version, location) just succeed.
                    ex.responseHeaders.add("x-obs-api", "3.0")
                    ex.sendResponseHeaders(if (key.contains('/')) 404 else 200, -1); ex.close()
                } else {
                    ex.sendResponseHeaders(200, if (ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
                    ex.responseBody.use { if (ex.requestMethod == "GET") it.write(bytes) }
                }
            }
            else -> reply(ex, 404, gson.toJson(envelope(404, "no such endpoint $path", null)))
        }
    }

    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    // ---- records ----

    private fun user(uid: String): MutableMap<String, Any?> = state.users.getOrPut(uid) {
        mutableMapOf("uid" to uid, "userid" to uid, "nickname" to "用户$uid", "avatar" to "", "avatar_frame" to "",
            "birthday" to "2000-01-01", "gender" to "1", "tim_uid" to "tim_$uid", "token" to "", "roomid" to 0,
            "level" to 1, "online" to 1, "labels" to emptyList<Any>(), "tags" to emptyList<Any>(), "source" to "mobile",
            "followed" to false, "followerNum" to 0, "followingNum" to 0, "friendsNum" to 0, "forbidden" to false,
            "isadult" to 1, "iscert" to 0, "verifiedStatus" to 0, "isNew" to false, "location" to "", "constellation" to "")
    }

    private fun userView(me: String, uid: String): Map<String, Any?> = user(uid).toMutableMap().apply {
        remove("token")
        put("followed", state.follows[me]?.contains(uid) == true)
        put("blocked", state.blocks[me]?.contains(uid) == true)
        put("followingNum", state.follows[uid]?.size ?: 0)
        put("followerNum", state.follows.values.count { uid in it })
    }

    private fun login(uid: String): Map<String, Any?> {
        val token = "tk" + md5((uid + System.nanoTime()).toByteArray()).take(16)
        state.tokens[token] = uid
        state.expired -= uid
        return user(uid).apply { put("token", token) }
    }

    private fun momentView(me: String, id: Int): Map<String, Any?> {
        val m = state.moments[id] ?: throw ApiError(404, "动态不存在")
        return m.toMutableMap().apply {
            put("user", userView(me, m["uid"] as String))
            put("isLike", state.likes[id]?.contains(me) == true)
            put("like_num", (state.likes[id]?.size ?: 0).toString())
            put("comment_num", (state.comments[id]?.size ?: 0).toString())
        }
    }

    private fun <T> page(list: List<T>, offset: Int, size: Int): Triple<List<T>, Int, Boolean> {
        val end = minOf(list.size, offset + size)
        val part = if (offset < list.size) list.subList(offset, end) else emptyList()
        return Triple(part, end, end < list.size)
    }

    /** A room as a home-feed entry (type 1). */
    private fun roomFeed(r: Map<String, Any?>) = mapOf("type" to 1, "feed" to mapOf("roomid" to r["roomid"], "title" to r["title"],
        "owner" to r["owner"], "cover" to r["background"], "logo" to r["logo"], "tim_gid" to r["tim_gid"], "mode" to r["mode"],
        "layout" to r["layout"], "watching" to 0, "avatars" to emptyList<String>()))

    private fun room(roomid: String) = state.rooms[roomid] ?: throw ApiError(404, "房间不存在")

    private fun jsonTree(c: Call): JsonElement = JsonParser.parseString(String(c.raw, Charsets.UTF_8))

    // ---- the endpoints ----

    private val ok: (Call) -> Any? = { null }
    private fun record(list: MutableList<Map<String, Any?>>): (Call) -> Any? = { c ->
        synchronized(list) { list += (c.form + (c.json?.let { j -> j.keySet().associateWith { j[it].toString() } } ?: emptyMap()) + ("uid_from" to c.uid)) }
        null
    }

    private val routes: Map<String, (Call) -> Any?> = mapOf(
        // relation
        "/api/relation/follow/add" to { c ->
            if (state.follows.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("uid"))) state.followedAt["${c.uid}/${c.s("uid")}"] = System.currentTimeMillis()
            user(c.s("uid")); null
        },
        "/api/relation/follow/cancel" to { c -> state.follows[c.uid]?.remove(c.s("uid")); null },
        "/api/relation/follow/collectAndFollow" to { c ->
            state.collects.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("roomid"))
            state.follows.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("anchor_id")); null
        },
        "/api/relation/follow/check" to { c ->
            val mine = state.follows[c.uid].orEmpty()
            c.list("fids").partition { it in mine }.let { (f, n) -> mapOf("followed" to f, "not_followed" to n) }
        },
        "/api/relation/follow/list" to { c ->
            val who = c.str("userId")?.takeIf { it.isNotEmpty() } ?: c.uid
            val (part, next, more) = page(state.follows[who].orEmpty().toList(), c.i("offset"), c.i("size", 20))
            mapOf("users" to part.map { userView(c.uid, it) }, "more" to more, "offset" to next)
        },
        "/api/relation/follow/duration" to { c ->
            mapOf("duration" to state.followedAt["${c.uid}/${c.s("uid")}"]?.let { ((System.currentTimeMillis() - it) / 1000).toInt() })
        },
        "/api/relation/block/add" to { c -> state.blocks.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("uid")); null },
        "/api/relation/block/cancel" to { c -> state.blocks[c.uid]?.remove(c.s("uid")); null },
        "/api/relation/block/uids" to { c -> state.blocks[c.uid].orEmpty().toList() },
        "/api/report/add" to record(state.reports),
        "/api/relation/get" to { c -> mapOf("uid" to c.s("tim_uid").removePrefix("tim_"), "followed" to (state.follows[c.uid]?.contains(c.s("tim_uid").removePrefix("tim_")) == true)) },
        "/api/relation/batch" to { c -> mapOf("users" to c.list("timUIDs").associateWith { mapOf("uid" to it.removePrefix("tim_"), "followed" to (state.follows[c.uid]?.contains(it.removePrefix("tim_")) == true)) }) },
        "/api/relation/card/list" to { c -> mapOf("list" to state.backpack[c.uid].orEmpty().map { (id, n) -> mapOf("item_id" to id, "num" to n) }) },
        "/api/relation/card/buy" to { c -> state.backpack.getOrPut(c.uid) { ConcurrentHashMap() }.merge(c.s("item_id"), 1, Int::plus); null },
        "/api/relation/card/send" to { c ->
            val bag = state.backpack[c.uid]; val id = c.s("item_id")
            if ((bag?.get(id) ?: 0) <= 0) throw ApiError(10302, "卡片数量不足")
            bag!!.merge(id, -1, Int::plus); null
        },
        "/api/relation/confirm" to ok, "/api/relation/makeCp" to ok, "/api/user/state" to ok,
        // room
        "/api/room/prepare" to { c ->
            val asked = c.str("roomid")?.takeIf { it.isNotEmpty() }?.let { room(it) }
            mapOf("is_allow" to true, "room" to (asked ?: state.rooms.values.firstOrNull { it["owner"] == c.uid.toIntOrNull() }),
                "prepare" to mapOf("backgrounds" to emptyList<Any>(), "modes" to ROOM_MODES.map { (mode, name) -> mapOf("mode" to mode, "name" to name) }, "logo" to "", "is_default_background" to 1))
        },
        "/api/room/createAllow" to { c -> mapOf("is_allow" to state.rooms.values.none { it["owner"] == c.uid.toIntOrNull() && it["status"] != "close" }) },
        "/api/room/create" to { c ->
            val id = c.str("roomid")?.takeIf { it.isNotEmpty() } ?: state.ids.incrementAndGet().toString()
            val r = mutableMapOf<String, Any?>("roomid" to id, "owner" to c.uid.toIntOrNull(), "owner_icon" to "", "mode" to c.s("mode"),
                "title" to c.s("title"), "background" to c.s("background"), "logo" to c.s("logo"), "layout" to "default",
                "tim_gid" to "gid_$id", "status" to "open")
            state.rooms[id] = r; user(c.uid)["roomid"] = id.toIntOrNull() ?: 0; r
        },
        "/api/room/modify" to { c ->
            val r = room(c.s("roomid"))
            listOf("mode", "title", "background", "logo", "auto_link").forEach { k -> c.str(k)?.let { r[k] = it } }; r
        },
        "/api/room/background/save" to { c -> room(c.s("roomid"))["background"] = c.s("image"); mapOf("bgId" to 0, "category" to 0, "image" to c.s("image"), "thumbnail" to c.s("image")) },
        "/api/room/info" to { c ->
            val id = c.s("roomid")
            mapOf("room" to room(id), "collected" to (state.collects[c.uid]?.contains(id) == true), "kick_out" to false, "shut_up" to false,
                "top_icon" to emptyList<Any>(), "is_anchor" to (room(id)["owner"] == c.uid.toIntOrNull()), "auto_link" to (room(id)["auto_link"] == "1"))
        },
        "/api/room/selfList" to { c ->
            val mine = state.rooms.values.filter { it["owner"] == c.uid.toIntOrNull() }
            mapOf("room_list" to mine.map { r -> r + mapOf("roomid" to (r["roomid"] as String).toIntOrNull(), "room_type" to 1,
                    "status" to if (r["status"] == "close") 0 else 1, "mode_title" to r["mode"]) },
                "create_more" to mine.isEmpty(), "cp_num" to 1, "party_num" to 1, "friendship_num" to 1,
                "cp_current_num" to mine.count { it["mode"] == "cp" }, "party_current_num" to mine.count { it["mode"] == "party" },
                "friendship_current_num" to mine.count { it["mode"] == "friendship" }, "tip" to "")
        },
        "/api/room/portal" to { c -> roomFeed(room(c.s("roomid"))) },
        "/api/room/collect/add" to { c -> room(c.s("roomid")); state.collects.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("roomid")); null },
        "/api/room/collect/cancel" to { c -> state.collects[c.uid]?.remove(c.s("roomid")); null },
        "/api/room/collect/num" to { c -> mapOf("count" to (state.collects[c.s("uid")]?.size ?: 0)) },
        "/api/room/collect/list" to { c ->
            val (part, next, more) = page(state.collects[c.uid].orEmpty().mapNotNull { state.rooms[it] }, c.i("offset"), c.i("size", 20))
            mapOf("list" to part.map { r -> mapOf("roomid" to r["roomid"], "title" to r["title"], "logo" to r["logo"], "occupied" to 0,
                "isOpen" to (r["status"] != "close"), "watching" to 0) }, "more" to more, "offset" to next)
        },
        "/api/room/audiences" to { c -> room(c.s("roomid")); mapOf("list" to emptyList<Any>(), "total" to 0, "self" to userView(c.uid, c.uid), "more" to false, "nextoffset" to 0) },
        "/api/room/chatHistory" to { c -> room(c.s("roomid")); mapOf("lists" to emptyList<Any>()) },
        "/api/room/punish" to ok, "/api/room/kick" to ok, "/api/room/link/mute" to ok,
        "/api/room/compere/add" to { c -> state.comperes.getOrPut(c.s("roomid")) { ConcurrentHashMap.newKeySet() }.add(c.s("uid")); null },
        "/api/room/compere/remove" to { c -> state.comperes[c.s("roomid")]?.remove(c.s("uid")); null },
        "/api/room/compere/list" to { c -> mapOf("list" to state.comperes[c.s("roomid")].orEmpty().map { userView(c.uid, it) }) },
        "/api/room/guard/add" to { c ->
            state.guards.getOrPut(c.s("roomid")) { mutableListOf() } += mutableMapOf("guard_id" to state.ids.incrementAndGet().toString(),
                "uid" to c.s("uid"), "expire" to System.currentTimeMillis() / 1000 + c.s("seconds").toLong()); null
        },
        "/api/room/guard/list" to { c -> mapOf("list" to state.guards[c.s("roomid")].orEmpty().map { it + userView(c.uid, it["uid"] as String) }) },
        "/api/room/guard/remove" to { c -> state.guards[c.s("roomid")]?.removeIf { it["guard_id"] == c.s("guard_id") }; null },
        "/api/user/search" to { c -> search(c) }, "/api/search" to { c -> search(c) },
        "/api/room/link/invite" to ok, "/api/room/link/acceptInvite" to ok, "/api/room/link/confirmInvite" to ok, "/api/room/link/switchHost" to ok,
        "/api/room/link/apply" to { c ->
            val id = "link" + state.ids.incrementAndGet()
            state.links[id] = mutableMapOf("linkid" to id, "roomid" to c.s("roomid"), "uid" to c.uid, "index" to c.str("index"), "status" to "apply")
            mapOf("linkid" to id, "msg" to "")
        },
        "/api/room/link/cancelApply" to { c -> state.links.remove(c.s("linkid")); null },
        "/api/room/link/approve" to { c -> state.links[c.s("linkid")]?.put("status", "link"); null },
        "/api/room/link/deny" to { c -> state.links.remove(c.s("linkid")); null },
        "/api/room/link/confirm" to ok,
        "/api/room/link/remove" to { c -> state.links.remove(c.s("linkid")); null },
        "/api/room/link/end" to { c -> state.links.remove(c.s("linkid")); null },
        "/api/room/link/applyUsers" to { c -> mapOf("list" to state.links.values.filter { it["roomid"] == c.s("roomid") && it["status"] == "apply" }.map { it + userView(c.uid, it["uid"] as String) }) },
        "/api/room/link/linkUsers" to { c -> mapOf("list" to state.links.values.filter { it["roomid"] == c.s("roomid") && it["status"] == "link" }.map { it + userView(c.uid, it["uid"] as String) }) },
        "/api/room/rtc/token" to { c -> mapOf("token" to "rtc-" + md5((c.s("roomid") + c.uid).toByteArray()), "channelName" to c.s("roomid"), "expire" to 86400L) },
        "/api/room/rtc/renew" to { c -> mapOf("token" to "rtc-" + md5((c.s("roomid") + c.s("linkid") + System.nanoTime()).toByteArray()), "channelName" to c.s("roomid"), "expire" to 86400L) },
        "/api/room/pk/blitzVote" to ok, "/api/room/pk/blitzVoteList" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/room/resetValue" to ok, "/api/room/hat/start" to ok, "/api/room/hat/close" to ok,
        "/api/room/playPanel" to { c ->
            val r = room(c.s("roomid"))
            mapOf("layouts" to emptyList<Any>(), "play_modes" to listOf("normal"), "current_layout" to r["layout"],
                "current_play_mode" to (r["play_mode"] ?: "normal"), "sud_games" to emptyList<Any>())
        },
        "/api/room/playPanel/switch" to { c ->
            room(c.s("roomid")).apply { put("layout", c.s("layout")); c.str("play_mode")?.let { put("play_mode", it) }; c.str("game_id")?.let { put("game_id", it) } }; null
        },
        "/api/adds/carousel" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/expression/list" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/game/list" to { _ -> mapOf("list" to emptyList<Any>()) },
        // feed, moments, topics
        "/api/feed/category" to { _ -> mapOf("list" to FEED_TABS.mapIndexed { i, (name, _) -> mapOf("tab_id" to i + 1, "tab_template" to 1, "tab_name" to name) }) },
        "/api/feed/list" to { c ->
            // a tab lists the open rooms of its mode (the first tab: all of them)
            val mode = FEED_TABS.getOrNull(c.i("tab_id") - 1)?.second
            val (part, next, more) = page(state.rooms.values.filter { it["status"] != "close" && (mode == null || it["mode"] == mode) }, c.i("offset"), c.i("size", 20))
            mapOf("feeds" to part.map { roomFeed(it) }, "offset" to next, "more" to more)
        },
        "/api/feed/newSchema" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/moment/publish" to { c ->
            val id = state.ids.incrementAndGet()
            val images = c.list("images")
            state.moments[id] = mutableMapOf("id" to id, "uid" to c.uid, "addtime" to (System.currentTimeMillis() / 1000).toString(),
                "at_me" to false, "richText" to listOf(mapOf("index" to 0, "text" to c.str("content"))),
                "topic" to (c.json?.getAsJsonArray("topics")?.map { t -> mapOf("id" to t.asJsonObject.get("topicId")?.asString?.toIntOrNull(), "title" to t.asJsonObject.get("title")?.asString) } ?: emptyList()),
                "extends" to mapOf("type" to if (images.isEmpty()) 0 else 1, "info" to mapOf("image" to images.map { mapOf("url" to it) })))
            mapOf("id" to id)
        },
        "/api/moment/list" to { c ->
            val who = c.str("uid")?.takeIf { it.isNotEmpty() } ?: c.uid
            val ids = state.moments.values.filter { it["uid"] == who }.map { it["id"] as Int }.sortedDescending()
            val (part, next, more) = page(ids, c.i("offset"), c.i("num", 20))
            mapOf("list" to part.map { momentView(c.uid, it) }, "offset" to next, "more" to more)
        },
        "/api/moment/detail" to { c -> momentView(c.uid, c.i("id")) },
        "/api/moment/delete" to { c ->
            val m = state.moments[c.i("id")] ?: throw ApiError(404, "动态不存在")
            if (m["uid"] != c.uid) throw ApiError(403, "无权删除"); state.moments.remove(c.i("id")); null
        },
        "/api/moment/like" to { c ->
            momentView(c.uid, c.i("id"))
            val set = state.likes.getOrPut(c.i("id")) { ConcurrentHashMap.newKeySet() }
            if (c.i("type") == 1) set += c.uid else set -= c.uid
            mapOf("like_num" to set.size.toString())
        },
        "/api/moment/comment/add" to { c ->
            momentView(c.uid, c.i("id"))
            val list = state.comments.getOrPut(c.i("id")) { mutableListOf() }
            synchronized(list) {
                list += mutableMapOf("comment_id" to state.ids.incrementAndGet(), "text" to c.s("content"), "uid" to c.uid,
                    "addtime" to (System.currentTimeMillis() / 1000).toString())
                mapOf("comment_num" to list.size.toString())
            }
        },
        "/api/moment/comment/delete" to { c ->
            val list = state.comments[c.i("post_id")].orEmpty().toMutableList()
            state.comments[c.i("post_id")]?.removeIf { it["comment_id"] == c.i("id") && it["uid"] == c.uid }
            mapOf("comment_num" to (state.comments[c.i("post_id")]?.size ?: list.size).toString())
        },
        "/api/moment/comment/list" to { c ->
            val all = state.comments[c.i("id")].orEmpty().toList()
            val (part, next, more) = page(all, c.i("offset"), c.i("num", 20))
            mapOf("list" to part.map { it + ("user" to user(it["uid"] as String).let { u -> mapOf("uid" to u["uid"], "nickname" to u["nickname"], "avatar" to u["avatar"], "online" to u["online"]) }) },
                "nextoffset" to next, "more" to more)
        },
        "/api/topic/hot" to { _ -> mapOf("list" to state.topics.values.toList()) },
        "/api/topic/search" to { c -> mapOf("list" to state.topics.values.filter { (it["title"] as String).contains(c.s("key")) }) },
        "/api/topic/create" to { c ->
            state.topics.values.firstOrNull { it["title"] == c.s("key") }
                ?: mutableMapOf<String, Any?>("topicId" to state.ids.incrementAndGet().toString(), "title" to c.s("key")).also { state.topics[it["topicId"] as String] = it }
        },
        // account and profile
        "/api/user/fastLogin" to { c -> login(c.uid) },
        "/api/user/info" to { c -> login(c.uid) },
        "/api/user/requestCode" to ok,
        "/api/im/timSign" to { c -> mapOf("tim_uid" to "tim_${c.uid}", "app_id" to 1400000000, "sign" to md5(("tim" + c.uid).toByteArray())) },
        "/api/user/get" to { c -> userView(c.uid, c.s("uid")) },
        "/api/user/revertCancel" to { c -> user(c.s("uid")).remove("cancel"); null },
        "/api/user/updateProfiles" to { c ->
            val p = JsonParser.parseString(c.s("profiles")).asJsonObject
            val u = user(c.uid); p.keySet().forEach { k -> u[k] = p[k].let { if (it.isJsonPrimitive) it.asString else it.toString() } }; null
        },
        "/api/user/profile" to { c -> mapOf("roomid" to user(c.s("uid"))["roomid"], "album" to (user(c.s("uid"))["album"] ?: emptyList<String>()), "relations" to emptyList<Any>(), "collect" to (state.collects[c.s("uid")]?.size ?: 0).toString()) },
        "/api/user/centers" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/user/privileges" to { c -> mapOf("current_level" to user(c.uid)["level"], "current_exp" to 0, "next_level" to 2, "next_exp" to 100, "current_level_exp" to 0, "next_level_exp" to 100) },
        "/api/user/voiceSign/get" to { c -> mapOf("status" to if (user(c.uid)["voiceSignature"] == null) 0 else 1, "url" to user(c.uid)["voiceSignature"], "duration" to user(c.uid)["voiceSignatureDuration"]) },
        "/api/user/voiceSign/set" to { c -> user(c.uid).apply { put("voiceSignature", c.s("url")); put("voiceSignatureDuration", c.i("duration")) }; null },
        "/api/user/album/save" to { c -> user(c.uid)["album"] = c.list("list"); null },
        "/api/user/certify" to { _ -> mapOf("certifyId" to "cert" + state.ids.incrementAndGet()) },
        "/api/user/certify/query" to { c -> mapOf("isCert" to (user(c.uid)["iscert"] == 1), "isAdult" to (user(c.uid)["isadult"] == 1)) },
        "/api/user/gameTags/set" to { c -> user(c.uid)["gameTags_" + c.s("gameId")] = c.json?.get("cate").toString(); null },
        "/api/user/gameTags/delete" to { c -> user(c.uid).remove("gameTags_" + c.s("game_id")); null },
        "/api/user/h5Token" to { c -> mapOf("h5token" to "h5" + md5((c.uid + System.nanoTime()).toByteArray()), "expire" to 7200) },
        "/api/user/mate" to { _ -> null },
        "/api/app/checkUpdate" to { _ -> null },
        "/api/app/uploadLog" to record(state.reports),
        "/api/app/eventPush" to { c -> synchronized(state.events) { state.events += jsonTree(c).toString() }; mapOf("ret" to true, "_isola" to "") },
        "/api/invite/canBind" to { _ -> mapOf("can_bind" to true, "bind_info" to null) },
        "/api/autoInvite/list" to { c -> mapOf("list" to state.invites[c.uid].orEmpty().toList()) },
        "/api/autoInvite/add" to { c ->
            state.invites.getOrPut(c.uid) { mutableListOf() } += mutableMapOf("message_id" to state.ids.incrementAndGet(), "uid" to c.uid,
                "status" to 1, "resource_type" to c.i("resource_type"), "content" to c.json?.get("content")); null
        },
        "/api/autoInvite/edit" to { c ->
            val m = state.invites[c.uid]?.firstOrNull { it["message_id"] == c.i("message_id") } ?: throw ApiError(404, "消息不存在")
            m["content"] = c.json?.get("content"); c.str("resource_type")?.let { m["resource_type"] = it.toInt() }; null
        },
        "/api/autoInvite/delete" to { c -> state.invites[c.uid]?.removeIf { it["message_id"] == c.i("message_id") }; null },
        // activity
        "/activity/room/end" to { c -> mapOf("roomid" to c.s("roomid")) },
        "/activity/novice/dialog" to { _ -> mapOf("show" to false) },
        "/activity/giftwall/detail" to { c -> mapOf("uid" to c.s("uid"), "wall_id" to c.s("wall_id")) },
        // items
        "/api/item/getList" to { c ->
            val bag = state.backpack[c.uid].orEmpty()
            mapOf("totalnum" to bag.values.sum(), "category" to emptyList<Any>(),
                "itemList" to bag.mapValues { (id, n) -> mapOf("itemId" to id, "name" to "道具$id", "userProperty" to mapOf("num" to n)) })
        },
        "/api/item/getDesc" to { c -> mapOf("itemId" to c.s("itemId"), "name" to "道具${c.s("itemId")}", "desc" to "") },
        "/api/item/use" to { c ->
            val bag = state.backpack[c.uid]; val id = c.s("itemId"); val n = c.i("num", 1)
            if ((bag?.get(id) ?: 0) < n) throw ApiError(10302, "道具数量不足")
            bag!!.merge(id, -n, Int::plus); null
        },
        "/api/item/getUserItemExpireNum" to { _ -> mapOf("num" to 0) },
        // open
        "/api/user/openid" to { c -> mapOf("openIdMap" to c.list("uidList").associateWith { md5((c.s("appId") + it).toByteArray()) }) },
        // payment: nothing is ever paid here
        "/business/account/getBalance" to { c -> mapOf("account_type" to c.i("account_type", 1), "balance" to balance(c.uid, c.i("account_type", 1))) },
        "/business/gift/getlist" to { _ -> mapOf("version" to "1", "category" to emptyList<Any>(), "gift" to emptyMap<String, Any>()) },
        "/business/reward/do" to { c ->
            val cost = c.i("gift_price").toLong() * c.i("num", 1) * maxOf(1, c.list("receivers").size)
            val box = state.wallets["${c.uid}/1"]
            synchronized(this) {
                if (box == null || box.value < cost) throw ApiError(ERRNO_NO_BALANCE, "余额不足，请充值")
                box.add(-cost)
            }
            null
        },
        "/business/reward/comboEnd" to ok,
        "/account/recharge/options" to { _ -> mapOf("options" to listOf(mapOf("option_id" to 1, "coin" to 60, "amount" to 600), mapOf("option_id" to 2, "coin" to 300, "amount" to 3000)),
            "more_activities" to emptyList<Any>(), "undefined_charge" to false) },
        "/account/recharge/app" to { c ->
            val order = "standin-order-" + state.ids.incrementAndGet()
            synchronized(state.orders) { state.orders += mapOf("order" to order, "uid" to c.uid, "option_id" to c.s("option_id"), "paid" to false) }
            mapOf("pay_info" to order)
        },
        // sud
        "/live/game/sud/getCode" to { c -> mapOf("code" to "sud-" + md5((c.uid + System.nanoTime()).toByteArray()).take(12), "expire_date" to System.currentTimeMillis() + 3_600_000) },
        // upload
        "/storage/getUploadInfo" to { c ->
            val req = jsonTree(c).asJsonObject
            val requestId = "up" + state.ids.incrementAndGet()
            val files = req.getAsJsonArray("file")?.map { it.asJsonObject } ?: emptyList()
            state.uploads[requestId] = mutableMapOf("request" to req.toString())
            mapOf("requestId" to requestId,
                "sdkInitConfig" to listOf(mapOf("huawei" to mapOf("accessKey" to "standin-ak", "secretKey" to "standin-sk", "securityToken" to "standin-token", "endpoint" to baseUrl.trimEnd('/')))),
                "uploadInfo" to files.map { f ->
                    val key = "${req.get("scene")?.asString ?: "file"}/$requestId/${f.get("name")?.asString ?: "file"}"
                    mapOf("huawei" to mapOf("bucketName" to BUCKET, "objectName" to key), "url" to "$baseUrl$BUCKET/$key", "payload" to "{}")
                })
        },
        "/storage/reportUploadStatus" to { c ->
            val rep = jsonTree(c).asJsonObject
            state.uploads[rep.get("requestId")?.asString ?: ""]?.put("status", rep.toString()); null
        },
    )

    private fun search(c: Call): Map<String, Any?> {
        val q = c.s("q"); val size = c.i("size", 20)
        return mapOf("users" to state.users.values.filter { it["uid"] == q || (it["nickname"] as String).contains(q) }.take(size).map { userView(c.uid, it["uid"] as String) },
            "rooms" to state.rooms.values.filter { it["roomid"] == q || (it["title"] as String).contains(q) }.take(size))
    }
}
