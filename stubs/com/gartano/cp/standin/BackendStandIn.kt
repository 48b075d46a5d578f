/*
 * Stand-in for the app's backend services (no public server exists for them): one small HTTP
 * server (JDK com.sun.net.httpserver) with in-memory state that answers the endpoints of
 * LivingApi, ActivityApi, ItemApi, OpenApi, PaymentApi, SudGameApi and the upload API
 * (UploadStatusApi), plus the object store (OBS-style PUT/GET) the upload flow writes to.
 * It also serves the web pages the app opens (/web/..., /jimu/...: a page that calls the JS bridge)
 * and keeps the gift-wall catalog; a gift received (reward/do) lights it on the receiver's wall.
 *
 * Every reply is the {errno, errmsg, time, data} envelope, except /storage/getUploadInfo, which
 * the upload SDK reads bare. What a call creates, a later call reads back (follows, rooms,
 * moments and comments, auto-invite messages, backpack, uploaded files...). Payment answers
 * unpaid: a recharge creates an unpaid order and the balance changes only through [credit].
 *
 * The caller is the user of the "token" cookie (issued by fastLogin/user info), else the
 * "userid" query parameter, else [DEFAULT_UID]. SMS login: requestCode makes a code for the phone
 * and hands it on as an SMS gateway would (printed, and read by a test through [lastCode]); user
 * info with the phone (rid) and that code signs in the phone's own user, made (and told is_new) on
 * its first login.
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
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object BackendStandIn {
    const val DEFAULT_PORT = 18765
    const val DEFAULT_UID = "10000"
    const val BUCKET = "cp-standin"
    const val ERRNO_NEED_RELOGIN = 10131
    const val ERRNO_NO_BALANCE = 10301
    const val ERRNO_WRONG_CODE = 10110
    const val CODE_TTL_MS = 5 * 60_000L
    /** The room modes a room is made with, and the home feed's tabs (name, the mode it lists). */
    private val ROOM_MODES = listOf("cp" to "CP", "party" to "派对", "friendship" to "交友")
    private val FEED_TABS = listOf<Pair<String, String?>>("推荐" to null) + ROOM_MODES.map { (mode, name) -> name to mode }
    private val LOGIN_PATHS = setOf("/api/user/fastLogin", "/api/user/info", "/api/user/requestCode")

    private val random = SecureRandom()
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
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().addSimpleMsgListener(chatCopies) }
        server?.let { return baseUrl }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-standin").apply { isDaemon = true } }
        s.start()
        server = s
        this.port = s.address.port
        System.setProperty("cp.backend.url", baseUrl)
        // the IM server's accounts carry the users' nicknames (account import)
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().setAccountNicknames { id -> state.users[id.removePrefix("tim_")]?.get("nickname") as String? } }
        // the IM server's callback after a member quits a group
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().setMemberExitCallback { gid, timUid -> leftRoom(gid, timUid.removePrefix("tim_")) } }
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
    @JvmStatic fun reset() { state = State(); dropConnections = false; runCatching { com.tencent.imsdk.v2.V2TIMManager.getFriendshipManager().clear() } }

    /** The user's session is over: their next requests answer errno 10131. */
    @JvmStatic fun expireSession(uid: String) { state.expired += uid }

    /** Adds to a user's balance (account type 1 coins, 2 points), as a paid order would. */
    @JvmStatic fun credit(uid: String, accountType: Int, amount: Long) {
        state.wallets.getOrPut("$uid/$accountType") { AtomicLongBox() }.add(amount)
    }

    /** The user passed the real-name check, as the face verification would record it. */
    @JvmStatic fun verify(uid: String) { user(uid).putAll(mapOf("iscert" to 1, "verified_status" to 2)) }

    /** The review passes the user's auto-invite messages (status 2), as the backend's reviewers would. */
    @JvmStatic fun passInvites(uid: String) = state.invites[uid].orEmpty().forEach { it["status"] = 2 }

    /** Puts [num] of item [itemId] in the user's backpack, as an item won or bought would. */
    @JvmStatic fun giveItem(uid: String, itemId: String, num: Int) { state.backpack.getOrPut(uid) { ConcurrentHashMap() }.merge(itemId, num, Int::plus) }

    /** The user's recharge orders (option, custom amount in yuan, paid), oldest first. */
    @JvmStatic fun orders(uid: String): List<Map<String, Any?>> = synchronized(state.orders) { state.orders.filter { it["uid"] == uid } }

    @JvmStatic fun balance(uid: String, accountType: Int): Long = state.wallets["$uid/$accountType"]?.value ?: 0L

    /** Publishes a release of the app: callers on an older version are offered it. */
    @JvmStatic fun publishRelease(version: String, title: String, message: String) {
        state.release = mapOf("force" to false, "url" to "${baseUrl}$BUCKET/release/cp-$version.apk", "title" to title,
            "message" to message, "md5" to "", "version_code" to version, "popup" to true)
    }

    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }; val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) { val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }; if (d != 0) return d > 0 }
        return false
    }

    /** Bytes stored under an object key by an upload, or null. */
    @JvmStatic fun storedObject(key: String): ByteArray? = state.objects[key]

    /** The SMS code last sent to a phone, as its owner would read it, or null. */
    @JvmStatic fun lastCode(phone: String): String? = state.codes[phone]?.first

    /** The reports made (report_uid, reason, uid_from), oldest first. */
    @JvmStatic fun reports(): List<Map<String, Any?>> = synchronized(state.reports) { state.reports.toList() }

    /** The state of [uid]'s link in the room (apply, invite, link), null without one. */
    @JvmStatic fun linkStatus(roomid: String, uid: String): String? =
        state.links.values.firstOrNull { it["roomid"] == roomid && it["uid"] == uid }?.get("status") as String?

    /** Adds a series to the gift-wall catalog: its gifts as (gift id, name) pairs. */
    @JvmStatic fun addGiftWall(wallId: String, name: String, classic: Boolean, vararg gifts: Pair<Int, String>) {
        state.giftWalls.walls[wallId] = GiftWall(wallId, name, classic, gifts.map { (id, n) -> WallGift(id, n, 10L * id, GIFT_LEVELS[id % GIFT_LEVELS.size]) })
    }

    /** [uid] receives [num] of a gift from [from], as a paid reward/do would: it lights the gift on their wall. */
    @JvmStatic fun giftReceived(uid: String, from: String, giftId: Int, num: Int) = state.giftWalls.receive(uid, from, giftId, num)

    // ---- state ----

    class AtomicLongBox { @Volatile var value = 0L; @Synchronized fun add(d: Long) { value += d } }

    private class State {
        val ids = AtomicInteger(1000)
        val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val tokens = ConcurrentHashMap<String, String>()
        val codes = ConcurrentHashMap<String, Pair<String, Long>>()   // phone -> code, expiry
        val phones = ConcurrentHashMap<String, String>()              // phone -> uid
        val uids = AtomicInteger(DEFAULT_UID.toInt())
        val expired: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val follows = ConcurrentHashMap<String, MutableSet<String>>()
        val followedAt = ConcurrentHashMap<String, Long>()
        val blocks = ConcurrentHashMap<String, MutableSet<String>>()
        val reports = mutableListOf<Map<String, Any?>>()
        val rooms = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        /** The room backgrounds each owner uploaded, newest first (the edit sheet's gallery). */
        val roomBackgrounds = ConcurrentHashMap<String, java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>>()
        val collects = ConcurrentHashMap<String, MutableSet<String>>()
        /** When each bookmark ("uid/roomid") was made. */
        val collectedAt = ConcurrentHashMap<String, Long>()
        val comperes = ConcurrentHashMap<String, MutableSet<String>>()
        val guards = ConcurrentHashMap<String, MutableList<MutableMap<String, Any?>>>()
        val audiences = ConcurrentHashMap<String, MutableSet<String>>()
        val punished = ConcurrentHashMap<String, MutableSet<String>>()
        val syncVersions = ConcurrentHashMap<String, java.util.concurrent.atomic.AtomicLong>()
        /** The games of each room (PK, hat game), by sync key. */
        val roomGames = ConcurrentHashMap<String, MutableMap<String, MutableMap<String, Any?>>>()
        val links = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val chats = ConcurrentHashMap<String, MutableList<JsonElement>>()   // IM group -> its last text chats
        val moments = ConcurrentHashMap<Int, MutableMap<String, Any?>>()
        val comments = ConcurrentHashMap<Int, MutableList<MutableMap<String, Any?>>>()
        val likes = ConcurrentHashMap<Int, MutableSet<String>>()
        val topics = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val invites = ConcurrentHashMap<String, MutableList<MutableMap<String, Any?>>>()
        val backpack = ConcurrentHashMap<String, MutableMap<String, Int>>()
        val wallets = ConcurrentHashMap<String, AtomicLongBox>()
        /** The gifts sent so far in each running combo, by its combo key. */
        val combos = ConcurrentHashMap<String, Int>()
        val orders = mutableListOf<Map<String, Any?>>()
        val uploads = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val objects = ConcurrentHashMap<String, ByteArray>()
        val events = mutableListOf<Any?>()
        val inviters = ConcurrentHashMap<String, String>()
        val certifies = ConcurrentHashMap<String, Map<String, String>>()  // certify id -> uid, idcard
        @Volatile var release: Map<String, Any?>? = null
        val relations = mutableListOf<Map<String, Any?>>()
        /** The CP requests not yet answered, by task id: the asker (from) and the asked (to). */
        val cpTasks = ConcurrentHashMap<String, Map<String, String>>()
        val giftWalls = GiftWalls()
        /** The Sud games a room may switch to (its play panel's catalogue). */
        val sudGames = listOf("1001" to "你画我猜", "1002" to "飞行棋", "1003" to "数字炸弹").map { (id, title) ->
            mapOf("mg_id" to id, "title" to title, "seat_num" to 9, "min_seat" to 2) }
        /** The gift panel's catalogue: its categories (their gift ids) and its gifts by id; a big gift has an mp4. */
        val giftCategories = listOf(mapOf("category_id" to "1", "name" to "热门", "gift_ids" to listOf("1", "2")),
            mapOf("category_id" to "2", "name" to "豪华", "gift_ids" to listOf("3")))
        val gifts by lazy { listOf(Triple("1", "玫瑰", 10), Triple("2", "棒棒糖", 1), Triple("3", "飞机", 520)).associate { (id, name, price) ->
            id to mapOf("gift_id" to id, "gift_name" to name, "gift_icon" to art("gift_$id"), "gift_price" to price, "combo_send" to if (id == "1") 1 else 2, "support_all_send" to 1,
                "gift_batch" to listOf(1, 10, 66).takeIf { id == "2" }, "gift_mp4" to "${baseUrl}$BUCKET/gift/$id.mp4".takeIf { id == "3" },
                "properties" to mapOf("message" to mapOf("effect_height" to 100))) } }
        /** The banners of each place (carousel key). */
        val banners = listOf("profile_activity_entrance", "room_activity_entrance").associateWith { key ->
            listOf(mapOf("description" to "新人活动", "image" to "", "jump_schema" to "/web/activity/$key.html", "content_type" to "image")) }
        /** The games a game card may name: id, name and tag groups (group name to its (cate_id, tag) pairs). */
        val gameCatalogue = listOf(
            Triple(1, "王者荣耀", mapOf("段位" to listOf(1 to "钻石", 2 to "王者"), "位置" to listOf(3 to "打野", 4 to "中路", 5 to "辅助"))),
            Triple(2, "和平精英", mapOf("段位" to listOf(6 to "黄金", 7 to "王牌"), "模式" to listOf(8 to "经典", 9 to "娱乐"))))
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
            if (route == null && (path.startsWith("/web/") || path.startsWith("/jimu/"))) { reply(ex, 200, h5Page(path), "text/html; charset=utf-8"); return }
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
        return cookieToken(ex)?.let { state.tokens[it] } ?: query["userid"]?.takeIf { it.isNotBlank() } ?: DEFAULT_UID
    }

    private fun cookieToken(ex: HttpExchange): String? = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
        .map { it.trim() }.firstOrNull { it.startsWith("token=") }?.substringAfter("token=")

    /** The "token" cookie of [c], when it is a session issued to its caller. */
    private fun sessionOf(c: Call): String? = cookieToken(c.ex)?.takeIf { state.tokens[it] == c.uid }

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
                val bytes = state.objects[key] ?: key.removePrefix("$BUCKET/").takeIf { it.startsWith("art/") }?.let { BackendStandIn::class.java.getResource(it)?.readBytes() }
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

    /** The address of a placeholder picture (stubs/com/gartano/cp/standin/art): one solid shape or colour each, served from the object store. */
    private fun art(name: String) = "$baseUrl$BUCKET/art/$name.png"

    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    // ---- records ----

    private fun user(uid: String): MutableMap<String, Any?> = state.users.getOrPut(uid) {
        mutableMapOf("uid" to uid, "userid" to uid, "nickname" to "用户$uid", "avatar" to art("avatar"), "avatar_frame" to "",
            "birthday" to "2000-01-01", "gender" to "N", "tim_uid" to "tim_$uid", "token" to "", "roomid" to 0,
            "level" to 1, "online" to 1, "labels" to emptyList<Any>(), "tags" to emptyList<Any>(), "source" to "mobile",
            "followed" to false, "follower_num" to 0, "following_num" to 0, "friends_num" to 0, "forbidden" to false,
            "isadult" to 1, "iscert" to 0, "verified_status" to 0, "isNew" to false, "location" to "", "constellation" to "")
    }

    private fun userView(me: String, uid: String): Map<String, Any?> = user(uid).toMutableMap().apply {
        remove("token")
        put("followed", state.follows[me]?.contains(uid) == true)
        put("blocked", state.blocks[me]?.contains(uid) == true)
        put("following_num", state.follows[uid]?.size ?: 0)
        put("follower_num", state.follows.values.count { uid in it })
        put("friends_num", state.follows[uid].orEmpty().count { state.follows[it]?.contains(uid) == true })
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
            put("addtime", ago(m["addtime"]))
            put("isLike", state.likes[id]?.contains(me) == true)
            put("at_me", me in (m["at_uids"] as List<*>? ?: emptyList<Any>()))
            put("like_num", (state.likes[id]?.size ?: 0).toString())
            put("comment_num", (state.comments[id]?.size ?: 0).toString())
        }
    }

    /** The page of [uids] the relation lists' call [c] asks for (offset, size), as users. */
    private fun usersPage(c: Call, uids: List<String>): Map<String, Any?> = page(uids, c.i("offset"), c.i("size", 20))
        .let { (part, next, more) -> mapOf("users" to part.map { userView(c.uid, it) }, "more" to more, "offset" to next) }

    private fun <T> page(list: List<T>, offset: Int, size: Int): Triple<List<T>, Int, Boolean> {
        val end = minOf(list.size.toLong(), offset.toLong() + size).toInt()
        val part = if (offset < list.size) list.subList(offset, end) else emptyList()
        return Triple(part, end, end < list.size)
    }

    /** A room as a home-feed entry (type 1). */
    private fun roomFeed(r: Map<String, Any?>) = mapOf("type" to 1, "feed" to mapOf("roomid" to r["roomid"], "title" to r["title"],
        "owner" to r["owner"], "cover" to r["background"], "logo" to r["logo"], "tim_gid" to r["tim_gid"], "mode" to r["mode"],
        "layout" to r["layout"], "watching" to 0, "avatars" to emptyList<String>()))

    /** The relation cards (read when used: their art's address follows the server's port). */
    private val RELATION_CARDS get() = listOf(
        mapOf("item_id" to 301, "name" to "CP卡", "image" to art("item_301"), "price" to "520币", "prop_desc" to "情侣", "introduction" to "赠送后双方结为CP", "property" to "限1段", "valid_relationship" to "CP"),
        mapOf("item_id" to 302, "name" to "挚友卡", "image" to art("item_302"), "price" to "99币", "prop_desc" to "挚友", "introduction" to "赠送后双方结为挚友", "property" to "", "valid_relationship" to "挚友"))

    /** The CP card: the relation a CP request binds and a seated pair reaches. */
    private val CP_CARD get() = RELATION_CARDS.first()

    /** An item's name: the relation card's it is, else a plain one. */
    private fun itemName(id: String) = cardOf(id)?.get("name") ?: "道具$id"

    /** The relation card that item [id] is, or null. */
    private fun cardOf(id: String) = RELATION_CARDS.firstOrNull { it["item_id"].toString() == id }

    private fun relationCard(c: Call) = cardOf(c.s("item_id")) ?: throw ApiError(404, "关系卡不存在")

    private fun relate(from: String, to: String, card: Map<String, Any?>) {
        if (from == to) throw ApiError(10303, "不能和自己结成关系")
        synchronized(state.relations) { state.relations += mapOf("a" to from, "b" to to, "item_id" to card["item_id"]) }
        resyncSeatsOf(from)
    }

    /**
     * The relationship message (custom type 402) of CP request [task] at [status] (1 asked, 2 accepted, 3 refused), as the IM
     * server sends it on the asker's behalf: the asked user receives it, the asker's own device keeps it as sent.
     */
    private fun cpMessage(task: Map<String, String>, status: Int) {
        val (from, to) = task.getValue("from") to task.getValue("to")
        val card = CP_CARD
        val data = mapOf("taskid" to task["taskid"], "sender" to from, "receiver" to to, "relation_type" to card["valid_relationship"],
            "relation_name" to card["valid_relationship"], "apply_status" to status.toString(), "tag_img" to card["image"], "invite_text" to "想和你结为CP", "tag_color" to "")
        val message = gson.toJson(mapOf("custom_type" to 402, "data" to data)).toByteArray()
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverC2CCustomMessage("tim_$to", "tim_$from", message) }
    }

    /** A user's relations, then a free slot of each kind not yet held. */
    private fun relationsOf(uid: String): List<Map<String, Any?>> {
        val held = synchronized(state.relations) { state.relations.filter { it["a"] == uid || it["b"] == uid } }
        fun slot(card: Map<String, Any?>, with: String?) = mapOf("rtype" to card["valid_relationship"], "name" to card["valid_relationship"], "card_img" to card["image"],
            "card_name_tag" to card["image"], "card_text_color" to "#ffffffff", "user_info" to with?.let { user(it).let { u -> mapOf("uid" to u["uid"], "nickname" to u["nickname"], "avatar" to u["avatar"]) } })
        return held.map { r -> slot(RELATION_CARDS.first { it["item_id"] == r["item_id"] }, (if (r["a"] == uid) r["b"] else r["a"]) as String) } +
            RELATION_CARDS.filter { card -> held.none { it["item_id"] == card["item_id"] } }.map { slot(it, null) }
    }

    /** The phone a one-tap token names, when its signature is the sign-in service's. */
    private fun phoneOfToken(token: String): String {
        val parts = token.split('.')
        val phone = parts.getOrNull(1)?.let { runCatching { String(java.util.Base64.getUrlDecoder().decode(it)) }.getOrNull() }
        if (parts.size != 3 || phone == null || parts[2] != md5((phone + cn.jiguang.verifysdk.api.JVerificationInterface.TOKEN_KEY).toByteArray()))
            throw ApiError(ERRNO_WRONG_CODE, "一键登录失败，请使用验证码登录")
        return phone
    }

    private fun localTime(epochSeconds: Long): String =
        java.time.LocalDateTime.ofEpochSecond(epochSeconds, 0, java.time.ZoneId.systemDefault().rules.getOffset(java.time.Instant.ofEpochSecond(epochSeconds)))
            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun inviter(c: Call): Map<String, Any?> {
        val code = c.s("code")
        if (code == c.uid || !state.users.containsKey(code)) throw ApiError(10400, "邀请码无效")
        return user(code)
    }

    /**
     * Tells the room's IM group its synced state: the room (p_room) and who sits on which seat
     * (p_user), as the room's sync message (custom_type 90), under a version that grows with each
     * change ([changed]); a member joining the room's channel (its RTC token) gets the current one.
     * A change of the seats' scores alone tells only the score syncs ([SCORE_SYNCS]).
     */
    private fun pushSync(roomid: String, changed: Boolean = true, only: Set<String>? = null) {
        val r = state.rooms[roomid] ?: return
        val seated = state.links.values.filter { it["roomid"] == roomid && it["status"] == "link" }
        val users = seated.map { l ->
            val u = user(l["uid"] as String)
            mapOf("uid" to l["uid"], "linkid" to l["linkid"], "seat" to l["seat"], "role" to "guest", "audio" to l["audio"],
                "user" to mapOf("avatar" to u["avatar"], "nickname" to u["nickname"], "gender" to u["gender"], "birthday" to u["birthday"], "avatar_frame" to u["avatar_frame"]))
        }
        val version = state.syncVersions.getOrPut(roomid) { java.util.concurrent.atomic.AtomicLong() }
        val v = if (changed) version.incrementAndGet() else version.get()
        // A room playing a Sud game is laid out as the game (p_room's layout sud_game), which p_game_sud names.
        val sud = r["play_mode"] == "sud_game"
        val sync = mapOf(
            "p_room" to mapOf("key" to "p_room", "v" to v, "id" to roomid, "exists" to true,
                "data" to mapOf("title" to r["title"], "background" to r["background"], "layout" to if (sud) "sud_game" else r["layout"],
                    "auto_link" to (r["auto_link"] ?: "0").toString().toIntOrNull(), "guard" to guard(roomid),
                    "syncs" to (listOfNotNull("p_game_sud".takeIf { sud }) + games(roomid).keys + state.roomGames[roomid].orEmpty().keys.filter { it == "p_game_hat" }).distinct())),
            "p_user" to mapOf("key" to "p_user", "v" to v, "id" to roomid, "exists" to true, "data" to mapOf("users" to users,
                "relation_status" to mapOf("relation_2_3" to 2, "relation_4_5" to 4).mapValues { (_, s) -> pairStage(seated, s) }.filterValues { it != null })),
            // the seats' scores: the gifts' value each seated user has received (their link's income)
            "p_score" to mapOf("key" to "p_score", "v" to v, "id" to roomid, "exists" to true, "data" to mapOf("roomid" to roomid,
                "scores" to seated.map { mapOf("uid" to it["uid"], "seat" to it["seat"], "score" to it["income"]) })),
            "p_game_sud" to mapOf("key" to "p_game_sud", "v" to v, "id" to roomid, "exists" to sud, "data" to mapOf("detail" to mapOf("mg_id" to r["game_id"])))) +
            gameSyncs(roomid, v, games(roomid))
        val message = gson.toJson(mapOf("custom_type" to 90, "data" to mapOf("sync" to sync.filterKeys { only == null || it in only })))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverGroupCustomMessage(r["tim_gid"] as String, "admin", message.toByteArray()) }
    }

    /** The room's guard now (the first of its queue whose time runs), as p_room tells it: uid, nickname and avatar. */
    private fun guard(roomid: String): Map<String, Any?>? {
        val now = System.currentTimeMillis() / 1000
        val guard = state.guards[roomid]?.let { synchronized(it) { it.firstOrNull { g -> now >= g["start"] as Long && now < g["end"] as Long } } } ?: return null
        return user(guard["uid"] as String).let { mapOf("uid" to guard["uid"], "nickname" to it["nickname"], "avatar" to it["avatar"]) }
    }

    /**
     * The stage of the pair on [seat] and the next (p_user's relation_status): 4 a CP, else 1 strangers, 2 when one
     * follows the other, 3 when they follow each other; null without both seated.
     */
    private fun pairStage(seated: List<Map<String, Any?>>, seat: Int): Int? {
        val (a, b) = listOf(seat, seat + 1).map { s -> seated.firstOrNull { it["seat"] == s }?.get("uid") ?: return null }
        val cp = synchronized(state.relations) { state.relations.any { it["item_id"] == CP_CARD["item_id"] && setOf(it["a"], it["b"]) == setOf(a, b) } }
        return if (cp) 4 else listOf(a to b, b to a).count { (x, y) -> state.follows[x]?.contains(y) == true } + 1
    }

    /** Tells the rooms where [uid] sits their seats again (a pair's stage follows its follows and relations). */
    private fun resyncSeatsOf(uid: String) =
        state.links.values.filter { it["uid"] == uid && it["status"] == "link" }.forEach { pushSync(it["roomid"] as String, only = setOf("p_user")) }

    /** Tells a link's user a command on it (103 agreed, 105 apply refused, 109 ended, 110 audio switched), as the IM server's push. */
    private fun linkCommand(link: Map<String, Any?>, type: Int, vararg data: Pair<String, Any?>) {
        val cmd = mapOf("custom_type" to type, "data" to mapOf("uid" to link["uid"], "link_id" to link["linkid"], "room_id" to link["roomid"]) + data)
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverC2CCustomMessage("tim_" + link["uid"], "admin", gson.toJson(cmd).toByteArray()) }
    }

    /** The IM server's copy of the groups' text chats (custom type 1) for the backend: a room's last 50 are its chat history. */
    private val chatCopies = object : com.tencent.imsdk.v2.V2TIMSimpleMsgListener() {
        override fun onRecvGroupCustomMessage(msgID: String?, groupID: String, sender: com.tencent.imsdk.v2.V2TIMGroupMemberInfo?, customData: ByteArray) {
            val message = runCatching { JsonParser.parseString(String(customData, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: return
            if (runCatching { message["custom_type"].asInt }.getOrNull() != 1) return
            val lines = state.chats.getOrPut(groupID) { mutableListOf() }
            synchronized(lines) { lines += message; if (lines.size > 50) lines.removeAt(0) }
        }
    }

    /** Seats [link]'s user on the seat it asked for when free, else on the first free one, and tells the room. */
    private fun seatLink(link: MutableMap<String, Any?>) {
        val taken = state.links.values.filter { it["roomid"] == link["roomid"] && it["status"] == "link" }.map { it["seat"] }
        val seat = (link["index"] as String?)?.toIntOrNull()?.takeIf { it !in taken } ?: (2..9).first { it !in taken }
        link.putAll(mapOf("status" to "link", "seat" to seat, "audio" to "1", "income" to 0L))
        pushSync(link["roomid"] as String)
    }

    /** [uid] kicked out of [roomid]: off their seat and out of the audience, and told so (cmd 301), which ends their room. */
    private fun kickOut(roomid: String, uid: String) {
        state.audiences[roomid]?.remove(uid)
        if (state.links.values.removeIf { it["roomid"] == roomid && it["uid"] == uid }) pushSync(roomid)
        val cmd = mapOf("custom_type" to 301, "data" to mapOf("room_id" to roomid, "uid" to uid, "action" to "add", "type" to "kick"))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverC2CCustomMessage("tim_$uid", "admin", gson.toJson(cmd).toByteArray()) }
    }

    /** [uid] quit the room's IM group: out of its audience and off their seat (the room synced); its owner's leaving closes the room (off the feed), which its group is told (21). */
    private fun leftRoom(groupId: String, uid: String) {
        val r = state.rooms.values.firstOrNull { it["tim_gid"] == groupId } ?: return
        state.audiences[r["roomid"]]?.remove(uid)
        if (state.links.values.removeIf { it["roomid"] == r["roomid"] && it["uid"] == uid }) pushSync(r["roomid"] as String)
        if (r["owner"] != uid.toIntOrNull() || r["status"] == "close") return
        r["status"] = "close"
        val message = gson.toJson(mapOf("custom_type" to 21, "data" to mapOf("owner" to uid, "room_id" to r["roomid"], "toast" to "房间已关闭")))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverGroupCustomMessage(groupId, "admin", message.toByteArray()) }
    }

    /** Tells the room's group that [uid] came in (custom_type 2: the chat's arrival line and the entrance banner). */
    private fun arrive(roomid: String, uid: String) {
        val r = state.rooms[roomid] ?: return
        val u = user(uid)
        val coming = mapOf("user" to mapOf("uid" to uid, "nickname" to u["nickname"], "avatar" to u["avatar"], "level" to u["level"]),
            "text" to "进入了房间", "approach" to mapOf("image" to "", "text" to "进入了房间"))
        val message = gson.toJson(mapOf("custom_type" to 2, "data" to coming))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverGroupCustomMessage(r["tim_gid"] as String, "admin", message.toByteArray()) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun gameCards(uid: String) = user(uid)["game_tags"] as List<Map<String, Any?>>? ?: emptyList()

    private fun room(roomid: String) = state.rooms[roomid] ?: throw ApiError(404, "房间不存在")

    /** Tells the IM server's blacklist of [owner] what the backend's block list holds (its admin side). */
    private fun imBlock(owner: String, uid: String, blocked: Boolean) {
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getFriendshipManager().setBlocked(user(owner)["tim_uid"] as String, user(uid)["tim_uid"] as String, blocked) }
    }

    // ---- room games: the PK (p_game_room_pk) and the hat game (p_game_hat), as a game server keeps them ----

    private val gameClock = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "backend-standin-games").apply { isDaemon = true } }

    /**
     * Starts [game] ("p_game_room_pk" or "p_game_hat") in the room for [seconds]; the room's sync tells each stage and the end,
     * and a PK still running at its end is told ended with its result ([pkEnd]), a hat game as over ([endHat]).
     */
    private fun startGame(roomid: String, game: String, seconds: Long, stageEnds: List<Long> = emptyList()) {
        val now = System.currentTimeMillis() / 1000
        room(roomid)
        val started = mutableMapOf<String, Any?>("id" to state.ids.incrementAndGet(), "start" to now, "end" to now + seconds, "scores" to ConcurrentHashMap<Int, Long>())
        state.roomGames.getOrPut(roomid) { ConcurrentHashMap() }[game] = started
        stageEnds.forEach { gameClock.schedule({ pushSync(roomid) }, it * 1000 + 100, java.util.concurrent.TimeUnit.MILLISECONDS) }
        gameClock.schedule({
            if (game == "p_game_room_pk" && state.roomGames[roomid]?.get(game) === started) pkEnd(roomid, started)
            if (game == "p_game_hat" && state.roomGames[roomid]?.get(game) === started) endHat(roomid)
            pushSync(roomid)
        }, seconds * 1000 + 100, java.util.concurrent.TimeUnit.MILLISECONDS)
        pushSync(roomid)
    }

    /**
     * Tells the room's group the PK's end (the hat-game message, custom_type 22, action room_pk:pk_end): the left side's
     * result (settle_left: 1 won, 2 lost, 3 drawn) and the end page, whose address carries it with both sides' totals.
     */
    private fun pkEnd(roomid: String, pk: Map<String, Any?>) {
        val r = state.rooms[roomid] ?: return
        val left = pkTotal(pk, PK_LEFT); val right = pkTotal(pk, PK_RIGHT)
        val result = if (left > right) 1 else if (left < right) 2 else 3
        val end = mapOf("schema" to "${baseUrl}web/room_pk/end.html?roomid=$roomid&settle_left=$result&left=$left&right=$right", "settle_left" to result)
        val message = gson.toJson(mapOf("custom_type" to 22, "data" to mapOf("game" to "room_pk", "action" to "room_pk:pk_end", "data" to mapOf("pk_end" to end))))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverGroupCustomMessage(r["tim_gid"] as String, "admin", message.toByteArray()) }
    }

    /** Ends the room's hat game now, if it still runs: it is told as over (the seats clear), and 3 s on as gone. */
    private fun endHat(roomid: String) {
        val hat = state.roomGames[roomid]?.get("p_game_hat") ?: return
        hat["end"] = minOf(hat["end"] as Long, System.currentTimeMillis() / 1000)
        gameClock.schedule({ if (state.roomGames[roomid]?.remove("p_game_hat", hat) == true) pushSync(roomid) }, 3, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** The PK's score of the side on [seats]. */
    @Suppress("UNCHECKED_CAST")
    private fun pkTotal(pk: Map<String, Any?>, seats: List<Int>) = (pk["scores"] as Map<Int, Long>).filterKeys { it in seats }.values.sum()

    /** The room's games still running, by sync key. */
    private fun games(roomid: String): Map<String, MutableMap<String, Any?>> =
        state.roomGames[roomid].orEmpty().filterValues { System.currentTimeMillis() / 1000 < it["end"] as Long }

    /**
     * The games' syncs: the PK's setting, its stage (the fight for four fifths of its time, then the
     * punishment) and its scores, the left team (seats 2, 3, 6, 7) against the right (4, 5, 8, 9);
     * the hat game's time and its seats' scores, the hat on the highest and the bomb on the lowest (of two or more).
     * A hat game over is told with no time, scores, hat or bomb left, which clears the seats; a PK not running is told as gone.
     */
    @Suppress("UNCHECKED_CAST")
    private fun gameSyncs(roomid: String, v: Long, games: Map<String, MutableMap<String, Any?>>): Map<String, Any?> {
        fun sync(key: String, data: Any?) = key to mapOf("key" to key, "v" to v, "id" to roomid, "exists" to (data != null), "data" to data)
        val pk = games["p_game_room_pk"]; val hat = state.roomGames[roomid]?.get("p_game_hat")
        fun scores(game: Map<String, Any?>) = (game["scores"] as Map<Int, Long>).map { (seat, score) ->
            mapOf("seat" to seat, "score" to score, "uid" to state.links.values.firstOrNull { it["roomid"] == roomid && it["status"] == "link" && it["seat"] == seat }?.get("uid")) }
        val now = System.currentTimeMillis() / 1000
        val pkSync = pk?.let {
            val start = it["start"] as Long; val end = it["end"] as Long; val fightEnd = start + (end - start) * 4 / 5
            mapOf("game" to mapOf("id" to it["id"], "game" to "room_pk", "roomid" to roomid.toIntOrNull(), "setting" to mapOf("total_time" to end - start, "total_time_end" to end,
                "stages" to listOf(mapOf("key" to "fight", "name" to "对决", "time_limit" to fightEnd - start, "cur_stage_start_time" to start, "cur_stage_end_time" to fightEnd),
                    mapOf("key" to "punish", "name" to "惩罚", "time_limit" to end - fightEnd, "cur_stage_start_time" to fightEnd, "cur_stage_end_time" to end)))),
                "detail" to mapOf("cur_stage" to if (now < fightEnd) "fight" else "punish", "settle_left" to 0))
        }
        val hatScores = hat?.takeIf { it === games["p_game_hat"] }?.let { scores(it).sortedByDescending { s -> s["score"] as Long } }.orEmpty()
        return mapOf(sync("p_game_room_pk", pkSync),
            sync("p_score_room_pk", pk?.let { mapOf("roomid" to roomid.toIntOrNull(), "gameid" to it["id"], "heart_icon" to "", "scores" to scores(it),
                "left_total" to pkTotal(it, PK_LEFT), "right_total" to pkTotal(it, PK_RIGHT)) }),
            sync("p_game_hat", hat?.let { mapOf("game" to mapOf("id" to it["id"].toString(), "game" to "hat_contest", "roomid" to roomid,
                "setting" to mapOf("duration" to it["end"] as Long - it["start"] as Long, "start_at" to it["start"])), "detail" to mapOf("game_introduction" to "收礼最多的麦位戴上帽子")) }),
            sync("p_score_hat", hat?.let { mapOf("scoreData" to mapOf("game_id" to it["id"].toString(), "heart_icon" to art("heart"),
                "mvp" to hatScores.firstOrNull()?.plus("hat_icon" to art("hat")), "last" to hatScores.takeIf { s -> s.size > 1 }?.last()?.plus("hat_icon" to art("bomb"))), "scores" to hatScores) }))
    }

    private val PK_LEFT = listOf(2, 3, 6, 7)
    private val PK_RIGHT = listOf(4, 5, 8, 9)
    private val SCORE_SYNCS = setOf("p_score", "p_score_room_pk", "p_score_hat")

    /**
     * A paid gift (or an item sent) in a room: the room's group gets its message (its line, and a big gift's effect),
     * and the seats it reached gain its value, as their income and as their score in the room's running games.
     */
    @Suppress("UNCHECKED_CAST")
    private fun giftSent(c: Call, gift: Map<String, Any?>, room: String? = c.str("room_id"), to: List<String> = c.list("receivers"), num: Int = c.i("num", 1)) {
        val roomid = room ?: return
        val r = state.rooms[roomid] ?: return
        fun giftUser(uid: String) = user(uid).let { mapOf("uid" to uid, "nickname" to it["nickname"], "avatar" to it["avatar"], "level" to it["level"], "level_icon" to "") }
        val receivers = to.map(::giftUser)
        val message = mapOf("custom_type" to 31, "data" to mapOf("sender" to giftUser(c.uid), "receivers" to receivers, "gift" to gift, "send_num" to num,
            "gift_channel" to 0, "gift_channel_num" to (c.str("combo_key")?.let { state.combos.merge(it, num, Int::plus) } ?: num), "weight" to gift["gift_price"],
            "barrage" to mapOf("show_after_effect" to 0, "rich_text" to listOf(mapOf("text" to "送给${receivers.joinToString("、") { it["nickname"].toString() }} ${gift["gift_name"]}x$num")))))
        runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverGroupCustomMessage(r["tim_gid"] as String, "tim_" + c.uid, gson.toJson(message).toByteArray()) }
        val value = (gift["gift_price"] as Int).toLong() * num
        val links = to.mapNotNull { uid -> state.links.values.firstOrNull { it["roomid"] == roomid && it["uid"] == uid && it["status"] == "link" } }
        if (links.isEmpty()) return
        val games = games(roomid).values
        links.forEach { l ->
            synchronized(l) { l["income"] = l["income"] as Long + value }
            games.forEach { (it["scores"] as ConcurrentHashMap<Int, Long>).merge(l["seat"] as Int, value, Long::plus) }
        }
        pushSync(roomid, only = SCORE_SYNCS)
    }

    private fun collect(uid: String, roomid: String) {
        if (state.collects.getOrPut(uid) { ConcurrentHashMap.newKeySet() }.add(roomid)) state.collectedAt["$uid/$roomid"] = System.currentTimeMillis()
    }

    private fun ago(addtime: Any?) = com.gartano.cp.common.util.TimeUtil.formatElapsed((addtime as String).toLong() * 1000, System.currentTimeMillis())

    private fun jsonTree(c: Call): JsonElement = JsonParser.parseString(String(c.raw, Charsets.UTF_8))

    // ---- the endpoints ----

    private val ok: (Call) -> Any? = { null }
    private fun record(listOf: State.() -> MutableList<Map<String, Any?>>): (Call) -> Any? = { c ->
        val list = state.listOf()
        synchronized(list) { list += (c.form + (c.json?.let { j -> j.keySet().associateWith { j[it].toString() } } ?: emptyMap()) + ("uid_from" to c.uid)) }
        null
    }

    private val routes: Map<String, (Call) -> Any?> = mapOf(
        // relation
        "/api/relation/follow/add" to { c ->
            val uid = c.s("uid")
            if (state.follows.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(uid)) {
                state.followedAt["${c.uid}/$uid"] = System.currentTimeMillis()
                // the followed user, in an open room, is told (CP follow command 201: the room's follow-back dialog)
                state.audiences.entries.firstOrNull { (id, members) -> uid in members && state.rooms[id]?.get("status") != "close" }?.let { (id, _) ->
                    val cmd = mapOf("custom_type" to 201, "data" to mapOf("uid" to c.uid, "room_id" to id, "avatar" to user(c.uid)["avatar"]))
                    runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverC2CCustomMessage("tim_$uid", "admin", gson.toJson(cmd).toByteArray()) }
                }
            }
            user(uid); resyncSeatsOf(c.uid); null
        },
        "/api/relation/follow/cancel" to { c -> state.follows[c.uid]?.remove(c.s("uid")); resyncSeatsOf(c.uid); null },
        "/api/relation/follow/collectAndFollow" to { c ->
            collect(c.uid, c.s("roomid"))
            state.follows.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("anchor_id")); null
        },
        "/api/relation/follow/check" to { c ->
            val mine = state.follows[c.uid].orEmpty()
            c.list("fids").partition { it in mine }.let { (f, n) -> mapOf("followed" to f, "not_followed" to n) }
        },
        "/api/relation/follow/list" to { c ->
            val who = c.str("userId")?.takeIf { it.isNotEmpty() } ?: c.uid
            // type 2: the friends, who follow back
            usersPage(c, state.follows[who].orEmpty().filter { c.i("type", 1) != 2 || state.follows[it]?.contains(who) == true })
        },
        "/api/relation/fans/list" to { c ->
            val who = c.str("userId")?.takeIf { it.isNotEmpty() } ?: c.uid
            usersPage(c, state.follows.filterValues { who in it }.keys.toList())
        },
        "/api/relation/follow/duration" to { c ->
            mapOf("duration" to state.followedAt["${c.uid}/${c.s("uid")}"]?.let { ((System.currentTimeMillis() - it) / 1000).toInt() })
        },
        "/api/relation/block/add" to { c -> state.blocks.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }.add(c.s("uid")); imBlock(c.uid, c.s("uid"), true); null },
        "/api/relation/block/cancel" to { c -> state.blocks[c.uid]?.remove(c.s("uid")); imBlock(c.uid, c.s("uid"), false); null },
        // the IM blacklist's users (tim uids): the two lists become one; answers the blocked users
        "/api/relation/block/uids" to { c ->
            val blocked = state.blocks.getOrPut(c.uid) { ConcurrentHashMap.newKeySet() }
            c.list("uids").forEach { t -> blocked += state.users.values.firstOrNull { it["tim_uid"] == t }?.get("uid") as String? ?: t.removePrefix("tim_") }
            blocked.map { imBlock(c.uid, it, true); userView(c.uid, it) }
        },
        "/api/report/add" to record { reports },
        "/api/relation/get" to { c -> mapOf("uid" to c.s("tim_uid").removePrefix("tim_"), "followed" to (state.follows[c.uid]?.contains(c.s("tim_uid").removePrefix("tim_")) == true)) },
        "/api/relation/batch" to { c -> mapOf("users" to c.list("timUIDs").associateWith { mapOf("uid" to it.removePrefix("tim_"), "followed" to (state.follows[c.uid]?.contains(it.removePrefix("tim_")) == true)) }) },
        // relation cards: the catalogue with how many the caller holds; buy (paid in coins) or use one held, which binds the two users
        "/api/relation/card/list" to { c -> mapOf("list" to RELATION_CARDS.map { it + ("item_num" to (state.backpack[c.uid]?.get((it["item_id"] as Int).toString()) ?: 0).toString()) }) },
        "/api/relation/card/buy" to { c ->
            val card = relationCard(c); val price = (card["price"] as String).removeSuffix("币").toLong()
            val box = state.wallets["${c.uid}/1"]
            synchronized(this) {
                if (box == null || box.value < price) throw ApiError(ERRNO_NO_BALANCE, "余额不足，请充值")
                box.add(-price)
            }
            relate(c.uid, c.s("uid"), card); null
        },
        "/api/relation/card/send" to { c ->
            val bag = state.backpack[c.uid]; val id = c.s("item_id")
            if ((bag?.get(id) ?: 0) <= 0) throw ApiError(10302, "卡片数量不足")
            bag!!.merge(id, -1, Int::plus); relate(c.uid, c.s("uid"), relationCard(c)); null
        },
        // a CP request: the asked user gets the relationship message from the asker, under a task that their answer names
        "/api/relation/makeCp" to { c ->
            val task = mapOf("taskid" to state.ids.incrementAndGet().toString(), "from" to c.uid, "to" to c.s("uid"))
            state.cpTasks[task.getValue("taskid")] = task; cpMessage(task, 1); null
        },
        // the asked user's answer: 2 accepts (the two become a CP), 3 refuses; both are told the request's new status
        "/api/relation/confirm" to { c ->
            val task = state.cpTasks[c.s("taskid")]?.takeIf { it["to"] == c.uid } ?: throw ApiError(404, "邀请不存在")
            if (c.i("status") == 2) relate(task.getValue("from"), c.uid, CP_CARD)
            state.cpTasks -= c.s("taskid"); cpMessage(task, c.i("status")); null
        },
        // room
        "/api/room/prepare" to { c ->
            val asked = c.str("roomid")?.takeIf { it.isNotEmpty() }?.let { room(it) }
            mapOf("is_allow" to true, "room" to (asked ?: state.rooms.values.firstOrNull { it["owner"] == c.uid.toIntOrNull() }),
                "prepare" to mapOf("backgrounds" to state.roomBackgrounds[c.uid].orEmpty().toList(), "modes" to ROOM_MODES.map { (mode, name) -> mapOf("mode" to mode, "name" to name) }, "logo" to "", "is_default_background" to 1))
        },
        "/api/room/createAllow" to { c -> mapOf("is_allow" to state.rooms.values.none { it["owner"] == c.uid.toIntOrNull() && it["status"] != "close" }) },
        "/api/room/create" to { c ->
            val id = c.str("roomid")?.takeIf { it.isNotEmpty() } ?: state.ids.incrementAndGet().toString()
            val r = mutableMapOf<String, Any?>("roomid" to id, "owner" to c.uid.toIntOrNull(), "owner_icon" to "", "mode" to c.s("mode"),
                "title" to c.s("title"), "background" to c.s("background"), "layout" to "default",
                // a logo the object store does not hold (none uploaded) gives the room the placeholder cover
                "logo" to (c.s("logo").takeIf { state.objects.containsKey(it.removePrefix(baseUrl)) } ?: art("room_logo")),
                "tim_gid" to "gid_$id", "status" to "open", "play_notice_title" to "房间公告", "play_notice_content" to "欢迎来到${c.s("title")}，文明聊天，友善互动",
                // the keys later changes set are there from the start: a change never reshapes the map while a reply is written from it
                "auto_link" to "0", "play_mode" to null, "game_id" to null)
            state.rooms[id] = r; user(c.uid)["roomid"] = id.toIntOrNull() ?: 0; r
        },
        "/api/room/modify" to { c ->
            val r = room(c.s("roomid"))
            listOf("mode", "title", "background", "logo", "auto_link").forEach { k -> c.str(k)?.let { r[k] = it } }
            pushSync(c.s("roomid")); r
        },
        // an uploaded background joins its owner's gallery; the room keeps its own until room/modify
        "/api/room/background/save" to { c -> room(c.s("roomid")); mapOf("bg_id" to state.ids.incrementAndGet(), "category" to 2, "image" to c.s("image"), "thumbnail" to c.s("image"))
            .also { state.roomBackgrounds.getOrPut(c.uid) { java.util.concurrent.CopyOnWriteArrayList() }.add(0, it) } },
        "/api/room/info" to { c ->
            val id = c.s("roomid")
            room(id); state.audiences.getOrPut(id) { ConcurrentHashMap.newKeySet() }.add(c.uid)
            mapOf("room" to room(id), "collected" to (state.collects[c.uid]?.contains(id) == true), "kick_out" to (state.punished[id]?.contains("$id/kick/${c.uid}") == true),
                "shut_up" to (state.punished[id]?.contains("$id/shutup/${c.uid}") == true),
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
        "/api/room/collect/add" to { c -> room(c.s("roomid")); collect(c.uid, c.s("roomid")); null },
        "/api/room/collect/cancel" to { c -> state.collects[c.uid]?.remove(c.s("roomid")); null },
        "/api/room/collect/num" to { c -> mapOf("count" to (state.collects[c.s("uid")]?.size ?: 0)) },
        "/api/room/collect/list" to { c ->
            val (part, next, more) = page(state.collects[c.uid].orEmpty().mapNotNull { state.rooms[it] }, c.i("offset"), c.i("size", 20))
            mapOf("list" to part.map { r -> mapOf("roomid" to r["roomid"], "title" to r["title"], "logo" to r["logo"], "occupied" to 0,
                "is_open" to (r["status"] != "close"), "watching" to (state.audiences[r["roomid"]]?.size ?: 0),
                "addtime" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(state.collectedAt["${c.uid}/${r["roomid"]}"])) }, "more" to more, "offset" to next)
        },
        "/api/room/audiences" to { c ->
            room(c.s("roomid"))
            val (part, next, more) = page(state.audiences[c.s("roomid")].orEmpty().toList(), c.i("offset"), c.i("size", 20))
            mapOf("list" to part.map { userView(c.uid, it) + ("contribution" to 0) }, "total" to (state.audiences[c.s("roomid")]?.size ?: 0),
                "self" to userView(c.uid, c.uid), "more" to more, "nextoffset" to next)
        },
        "/api/room/chatHistory" to { c -> room(c.s("roomid")); mapOf("lists" to emptyList<Any>()) },
        "/api/room/punish" to { c ->
            // Only the room's owner or a compere punishes; "kick" or "shutup", "add" or "remove".
            val roomid = c.s("roomId"); val r = room(roomid)
            if (r["owner"] != c.uid.toIntOrNull() && state.comperes[roomid]?.contains(c.uid) != true) throw ApiError(403, "无权操作")
            val key = "$roomid/${c.s("type")}/${c.s("uid")}"
            if (c.s("action") == "add") state.punished.getOrPut(roomid) { ConcurrentHashMap.newKeySet() }.add(key) else state.punished[roomid]?.remove(key)
            if (c.s("action") == "add" && c.s("type") == "kick") kickOut(roomid, c.s("uid"))
            null
        },
        "/api/room/punish/list" to { c ->
            val prefix = "${c.s("roomid")}/${c.s("type")}/"
            mapOf("list" to state.punished[c.s("roomid")].orEmpty().filter { it.startsWith(prefix) }.map { userView(c.uid, it.removePrefix(prefix)) })
        },
        "/api/room/kick" to ok,
        "/api/room/link/mute" to { c ->
            val link = state.links[c.s("linkid")] ?: throw ApiError(404, "用户不在麦上")
            link["audio"] = if (c.s("type") == "2") "0" else "1"; pushSync(link["roomid"] as String)
            linkCommand(link, 110, "audio" to link["audio"], "toast" to if (link["audio"] == "1") "主持人已为你开麦" else "主持人已为你闭麦"); null
        },
        "/api/room/compere/add" to { c -> state.comperes.getOrPut(c.s("roomid")) { ConcurrentHashMap.newKeySet() }.add(c.s("uid")); null },
        "/api/room/compere/remove" to { c -> state.comperes[c.s("roomid")]?.remove(c.s("uid")); null },
        "/api/room/compere/list" to { c -> mapOf("list" to state.comperes[c.s("roomid")].orEmpty().map { userView(c.uid, it) + ("roomid" to c.s("roomid")) }) },
        "/api/room/guard/add" to { c ->
            // Guards queue up: a new one starts when the last one ends.
            val list = state.guards.getOrPut(c.s("roomid")) { mutableListOf() }
            synchronized(list) {
                val start = maxOf(System.currentTimeMillis() / 1000 - 1, list.maxOfOrNull { it["end"] as Long } ?: 0L)
                val end = start + c.s("seconds").toLong()
                list += mutableMapOf("guard_id" to state.ids.incrementAndGet().toString(), "uid" to c.s("uid"), "state" to 1,
                    "start" to start, "end" to end, "start_at" to localTime(start), "end_at" to localTime(end), "duration" to end - start)
            }; pushSync(c.s("roomid")); null
        },
        "/api/room/guard/list" to { c ->
            val now = System.currentTimeMillis() / 1000
            mapOf("list" to state.guards[c.s("roomid")].orEmpty().toList().filter { it["end"] as Long > now }.map { it + userView(c.uid, it["uid"] as String) })
        },
        "/api/room/guard/remove" to { c -> state.guards[c.s("roomid")]?.removeIf { it["guard_id"] == c.s("guard_id") }; pushSync(c.s("roomid")); null },
        "/api/user/search" to { c -> search(c) }, "/api/search" to { c -> search(c) },
        "/api/room/link/confirmInvite" to ok,
        // A seated user's own mic switch (state "1" on, "0" off): synced to the room, and told back to them.
        "/api/room/link/switchHost" to { c ->
            val link = state.links[c.s("linkid")]?.takeIf { it["status"] == "link" } ?: throw ApiError(404, "用户不在麦上")
            link["audio"] = if (c.s("state") == "1") "1" else "0"; pushSync(link["roomid"] as String)
            linkCommand(link, 110, "audio" to link["audio"], "toast" to ""); null
        },
        // An invitation is a link the invitee takes (acceptInvite) or cancels (cancelApply); it reaches them as cmd 106.
        "/api/room/link/invite" to { c ->
            val id = "link" + state.ids.incrementAndGet()
            state.links[id] = mutableMapOf("linkid" to id, "roomid" to c.s("roomid"), "uid" to c.s("uid"), "index" to null, "status" to "invite")
            val cmd = mapOf("custom_type" to 106, "data" to mapOf("uid" to c.uid, "link_id" to id, "room_id" to c.s("roomid"),
                "type" to "invite", "seat" to 0, "audio" to "1", "avatar" to user(c.uid)["avatar"]))
            runCatching { com.tencent.imsdk.v2.V2TIMManager.getInstance().deliverC2CCustomMessage("tim_" + c.s("uid"), "admin", gson.toJson(cmd).toByteArray()) }
            null
        },
        "/api/room/link/acceptInvite" to { c ->
            state.links[c.s("invite_id")]?.takeIf { it["status"] == "invite" }?.let { seatLink(it); linkCommand(it, 103, "type" to "invite", "seat" to it["seat"], "audio" to "1") }; null
        },
        "/api/room/link/apply" to { c ->
            val id = "link" + state.ids.incrementAndGet()
            state.links[id] = mutableMapOf("linkid" to id, "roomid" to c.s("roomid"), "uid" to c.uid, "index" to c.str("index"), "status" to "apply")
            mapOf("linkid" to id, "msg" to "")
        },
        "/api/room/link/cancelApply" to { c -> state.links.remove(c.s("linkid")); null },
        "/api/room/link/approve" to { c ->
            val link = state.links[c.s("linkid")] ?: throw ApiError(404, "申请不存在")
            seatLink(link)
            linkCommand(link, 103, "type" to "apply", "seat" to link["seat"], "audio" to "1"); null
        },
        "/api/room/link/deny" to { c -> state.links.remove(c.s("linkid"))?.let { linkCommand(it, 105, "toast" to "主持人拒绝了你的上麦申请") }; null },
        "/api/room/link/confirm" to ok,
        "/api/room/link/remove" to { c -> state.links.remove(c.s("linkid"))?.let { pushSync(it["roomid"] as String); linkCommand(it, 109, "toast" to "你已被主持人抱下麦") }; null },
        "/api/room/link/end" to { c -> state.links.remove(c.s("linkid"))?.let { pushSync(it["roomid"] as String); linkCommand(it, 109, "toast" to "") }; null },
        "/api/room/link/applyUsers" to { c -> mapOf("list" to state.links.values.filter { it["roomid"] == c.s("roomid") && it["status"] == "apply" }.map { it + userView(c.uid, it["uid"] as String) }) },
        "/api/room/link/linkUsers" to { c -> mapOf("list" to state.links.values.filter { it["roomid"] == c.s("roomid") && it["status"] == "link" }.map { it + userView(c.uid, it["uid"] as String) }) },
        "/api/room/rtc/token" to { c -> pushSync(c.s("roomid"), changed = false); arrive(c.s("roomid"), c.uid); mapOf("token" to "rtc-" + md5((c.s("roomid") + c.uid).toByteArray()), "channelName" to c.s("roomid"), "expire" to 86400L) },
        "/api/room/chatHistory" to { c -> mapOf("lists" to state.chats[room(c.s("roomid"))["tim_gid"] as String]?.let { synchronized(it) { it.toList() } }.orEmpty()) },
        "/api/room/rtc/renew" to { c -> mapOf("token" to "rtc-" + md5((c.s("roomid") + c.s("linkid") + System.nanoTime()).toByteArray()), "channelName" to c.s("roomid"), "expire" to 86400L) },
        "/api/room/pk/blitzVote" to ok, "/api/room/pk/blitzVoteList" to { _ -> mapOf("list" to emptyList<Any>()) },
        "/api/room/resetValue" to { c ->
            val uids = c.s("uids").split(',')
            state.links.values.filter { it["roomid"] == c.s("roomid") && it["uid"] in uids }.forEach { it["income"] = 0L }; pushSync(c.s("roomid"), only = SCORE_SYNCS); null
        }, "/api/room/hat/start" to { c -> startGame(c.s("roomid"), "p_game_hat", c.s("seconds").toLong()); null },
        "/api/room/hat/close" to { c -> endHat(c.s("roomid")); pushSync(c.s("roomid")); null },
        "/api/room/playPanel" to { c ->
            val r = room(c.s("roomid"))
            mapOf("layouts" to listOf("radio_one" to "电台", "cp_three" to "三人CP", "cp_five" to "五人CP", "party_nine" to "派对").map { (l, n) -> mapOf("layout" to l, "name" to n) },
                "play_modes" to listOf("normal", "hat_contest", "room_pk", "sud_game"), "current_layout" to r["layout"],
                "current_play_mode" to (r["play_mode"] ?: "normal"), "sud_games" to state.sudGames.map { it + ("buttonImg" to art("game_" + it["mg_id"])) },
                "room_pk" to mapOf("buttonImg" to "", "duration" to listOf(600, 1200, 1800), "title" to "PK"))
        },
        "/api/room/playPanel/switch" to { c ->
            room(c.s("roomid")).apply { put("layout", c.s("layout")); c.str("play_mode")?.let { put("play_mode", it) }; put("game_id", c.str("game_id")) }
            // A switch ends the running game (a running PK is told its end, with its scores so far); the PK mode then starts a PK of the chosen time.
            if (c.str("play_mode") != "hat_contest") endHat(c.s("roomid"))
            state.roomGames[c.s("roomid")]?.remove("p_game_room_pk")?.takeIf { System.currentTimeMillis() / 1000 < it["end"] as Long }?.let { pkEnd(c.s("roomid"), it) }
            if (c.str("play_mode") == "room_pk") c.i("back_seconds", 600).toLong().let { startGame(c.s("roomid"), "p_game_room_pk", it, listOf(it * 4 / 5)) }
            pushSync(c.s("roomid")); null
        },
        "/api/adds/carousel" to { c -> mapOf("ad_list" to state.banners[c.str("key")].orEmpty().map { it + ("jump_schema" to baseUrl.trimEnd('/') + it["jump_schema"]) }) },
        "/api/expression/list" to { c ->
            // Everyone's set, and the anchors' own.
            fun set(cid: String, name: String, vararg emotes: Pair<String, String>) = mapOf("cicon" to "", "cid" to cid, "cname" to name,
                "emote" to emotes.map { (emote, pic) -> mapOf("image" to art(pic), "name" to emote, "thumbnail" to art(pic), "ctype" to 2) })
            mapOf("list" to listOf(set("1", "默认", "开心" to "emote_1", "比心" to "emote_2")) + if (c.str("is_anchor") == "1") listOf(set("2", "主持", "欢迎" to "emote_3")) else emptyList())
        },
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
            val images = c.json?.getAsJsonArray("images")?.toList() ?: emptyList()
            // a moment with no text, picture, video or voice is refused
            if (c.str("content").isNullOrBlank() && images.isEmpty() && c.str("video") == null && c.str("voice").isNullOrEmpty()) throw ApiError(400, "请输入动态内容")
            val id = state.ids.incrementAndGet()
            // the text, then one "@nickname" segment per user it names
            val at = c.list("atUids").mapIndexed { i, uid -> mapOf("index" to i + 1, "text" to "@" + user(uid)["nickname"], "color" to "#FF8069F5") }
            state.moments[id] = mutableMapOf("id" to id, "uid" to c.uid, "addtime" to (System.currentTimeMillis() / 1000).toString(),
                "at_uids" to c.list("atUids"), "richText" to listOf(mapOf("index" to 0, "text" to c.str("content"))) + at,
                "topic" to (c.json?.getAsJsonArray("topics")?.map { t -> mapOf("id" to t.asJsonObject.get("topicId")?.asString?.toIntOrNull(), "title" to t.asJsonObject.get("title")?.asString) } ?: emptyList()),
                "extends" to (c.json?.get("video")?.takeUnless { it.isJsonNull }?.let { mapOf("type" to 2, "info" to mapOf("video" to it)) }
                    ?: c.json?.get("voice")?.takeUnless { it.isJsonNull }?.let { mapOf("type" to 3, "info" to mapOf("audio" to it)) }
                    ?: mapOf("type" to if (images.isEmpty()) 0 else 1, "info" to mapOf("image" to images))))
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
            state.comments[c.i("post_id")]?.removeIf { it["comment_id"] == c.i("id") && (it["uid"] == c.uid || state.moments[c.i("post_id")]?.get("uid") == c.uid) }
            mapOf("comment_num" to (state.comments[c.i("post_id")]?.size ?: list.size).toString())
        },
        "/api/moment/comment/list" to { c ->
            val all = state.comments[c.i("id")].orEmpty().toList()
            val (part, next, more) = page(all, c.i("offset"), c.i("num", 20))
            mapOf("list" to part.map { it + ("addtime" to ago(it["addtime"])) + ("user" to user(it["uid"] as String).let { u -> mapOf("uid" to u["uid"], "nickname" to u["nickname"], "avatar" to u["avatar"], "online" to u["online"]) }) },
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
        "/api/user/info" to { c ->
            // one-tap (source jverify): the code is the sign-in service's token naming the phone
            val phone = if (c.str("source") == "jverify") phoneOfToken(c.s("code")) else c.s("rid")
            val sent = state.codes[phone]
            if (c.str("source") != "jverify" && (sent == null || sent.first != c.s("code") || sent.second < System.currentTimeMillis())) throw ApiError(ERRNO_WRONG_CODE, "验证码错误或已过期")
            state.codes.remove(phone)
            val isNew = !state.phones.containsKey(phone)
            login(state.phones.getOrPut(phone) { state.uids.incrementAndGet().toString() }) + ("is_new" to isNew)
        },
        "/api/user/requestCode" to { c ->
            val code = "%06d".format(random.nextInt(1_000_000))
            state.codes[c.s("mobile")] = code to System.currentTimeMillis() + CODE_TTL_MS
            println("backend stand-in SMS to ${c.s("mobile")}: code $code"); null
        },
        "/api/im/timSign" to { c -> mapOf("tim_uid" to "tim_${c.uid}", "app_id" to 1400000000, "sign" to md5(("tim" + c.uid).toByteArray())) },
        // The caller's own user comes back with the session's token (as user info signs in), another user's without.
        "/api/user/get" to { c -> userView(c.uid, c.s("uid")).let { v -> sessionOf(c)?.takeIf { c.uid == c.s("uid") }?.let { v + ("token" to it) } ?: v } },
        "/api/user/revertCancel" to { c -> user(c.s("uid")).remove("cancel"); null },
        "/api/user/updateProfiles" to { c ->
            // the field holds {"profiles": {key: value}}, as the app nests it
            val p = JsonParser.parseString(c.s("profiles")).asJsonObject.let { it.getAsJsonObject("profiles") ?: it }
            val u = user(c.uid); p.keySet().forEach { k -> u[k] = p[k].let { if (it.isJsonPrimitive) it.asString else it.toString() } }; null
        },
        "/api/user/profile" to { c -> mapOf("roomid" to user(c.s("uid"))["roomid"], "album" to (user(c.s("uid"))["album"] ?: emptyList<String>()), "relations" to relationsOf(c.s("uid")), "gift_wall" to profileGiftWall(c.s("uid")), "collect" to (state.collects[c.s("uid")]?.size ?: 0).toString()) },
        // the common functions, in groups: web pages this server serves
        "/api/user/centers" to { _ -> mapOf("list" to listOf(
            listOf(mapOf("name" to "我的钱包", "url" to "${baseUrl}web/long/wallet/index.html", "iconUrl" to ""), mapOf("name" to "我的背包", "url" to "${baseUrl}web/long/backpack/index.html", "iconUrl" to "")),
            listOf(mapOf("name" to "联系客服", "url" to "${baseUrl}web/long/onlineService/index.html", "iconUrl" to "")))) },
        "/api/user/privileges" to { c -> mapOf("current_level" to user(c.uid)["level"], "current_exp" to 0, "next_level" to 2, "next_exp" to 100, "current_level_exp" to 0, "next_level_exp" to 100) },
        // a voice sign is there (status 2) once set; the user carries it as voice_signature(_duration)
        "/api/user/voiceSign/get" to { c -> mapOf("status" to if (user(c.uid)["voice_signature"] == null) 0 else 2, "voice_signature" to user(c.uid)["voice_signature"],
            "voice_signature_duration" to user(c.uid)["voice_signature_duration"]) },
        "/api/user/voiceSign/set" to { c -> user(c.uid).apply { put("voice_signature", c.s("url")); put("voice_signature_duration", c.i("duration")) }; null },
        "/api/user/album/save" to { c -> user(c.uid)["album"] = c.list("list"); null },
        // a certification opened with the verification service; the query reads its result (an adult: 18 by the ID's birth date)
        "/api/user/certify" to { c ->
            if (c.str("real_name").isNullOrBlank()) throw ApiError(10501, "请输入真实姓名")
            if (!Regex("\\d{17}[\\dXx]").matches(c.s("idcard"))) throw ApiError(10502, "请输入正确的身份证号")
            val id = "cert" + state.ids.incrementAndGet()
            state.certifies[id] = mapOf("uid" to c.uid, "idcard" to c.s("idcard"))
            com.dtf.face.FaceVerifyService.open(id); mapOf("certify_id" to id)
        },
        "/api/user/certify/query" to { c ->
            val cert = state.certifies[c.s("certify_id")]?.takeIf { it["uid"] == c.uid } ?: throw ApiError(404, "认证不存在")
            val passed = c.i("is_canceled") == 0 && com.dtf.face.FaceVerifyService.result(c.s("certify_id")) == true
            val born = java.time.LocalDate.parse(cert.getValue("idcard").substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
            val adult = !born.plusYears(18).isAfter(java.time.LocalDate.now())
            if (passed) user(c.uid).putAll(mapOf("iscert" to 1, "verified_status" to 2, "isadult" to if (adult) 1 else 0))
            mapOf("iscert" to passed, "isadult" to (passed && adult))
        },
        // game cards: the catalogue, the asked game (game_id) and the caller's tags of each game selected; a card is a game with its tags (game_tags)
        "/api/game/list" to { c ->
            mapOf("lists" to state.gameCatalogue.map { (id, name, groups) ->
                val mine = gameCards(c.uid).firstOrNull { it["game_id"] == "$id" }?.get("cate") as List<*>? ?: emptyList<Int>()
                mapOf("game_id" to id, "game_name" to name, "game_icon" to "", "selected" to (c.str("game_id") == "$id"), "lists" to groups.map { (text, tags) ->
                    mapOf("text" to text, "lists" to tags.map { (cate, tag) -> mapOf("cate_id" to cate, "text" to tag, "selected" to mine.any { it == cate }) }) })
            })
        },
        "/api/user/gameTags/set" to { c ->
            val (id, name, groups) = state.gameCatalogue.firstOrNull { "${it.first}" == c.s("gameId") } ?: throw ApiError(404, "游戏不存在")
            val tags = groups.values.flatten().filter { "${it.first}" in c.list("cate") }
            user(c.uid)["game_tags"] = gameCards(c.uid).filter { it["game_id"] != "$id" } + listOf(
                mapOf("game_id" to "$id", "game_name" to name, "game_icon" to "", "cate_text" to tags.joinToString(" ") { it.second }, "cate" to tags.map { it.first }))
            null
        },
        "/api/user/gameTags/delete" to { c -> user(c.uid)["game_tags"] = gameCards(c.uid).filter { it["game_id"] != c.s("game_id") }; null },
        "/api/user/h5Token" to { c -> mapOf("h5token" to "h5" + md5((c.uid + System.nanoTime()).toByteArray()), "expire" to 7200) },
        "/api/user/mate" to { _ -> null },
        // the published release, when it is newer than the caller's version
        "/api/app/checkUpdate" to { c -> state.release?.takeIf { newer(it["version_code"] as String, c.str("version").orEmpty()) } },
        "/api/app/uploadLog" to record { reports },
        "/api/app/eventPush" to { c -> synchronized(state.events) { state.events += jsonTree(c).toString() }; mapOf("ret" to true, "_isola" to "") },
        "/api/invite/canBind" to { c -> mapOf("can_bind" to !state.inviters.containsKey(c.uid), "bind_info" to state.inviters[c.uid]?.let { user(it) }) },
        // an invite code is the inviter's uid, of a user the server knows
        "/api/invite/check" to { c -> inviter(c).let { mapOf("avatar" to it["avatar"], "nickname" to it["nickname"]) } },
        "/api/invite/bind" to { c ->
            if (state.inviters.containsKey(c.uid)) throw ApiError(10401, "已绑定过邀请码")
            state.inviters[c.uid] = inviter(c)["uid"] as String; null
        },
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
        "/activity/giftwall/detail" to { c -> giftWallDetail(c.s("uid"), c.s("wall_id"), c.str("lighted")) },
        "/activity/giftwall/list" to { c -> giftWallList(c.s("uid"), c.i("offset"), c.i("size", 20)) },
        "/activity/giftwall/level" to { c -> giftWallLevels(c.s("uid")) },
        "/activity/giftwall/series" to { c -> giftWallSeries(c.s("uid")) },
        "/activity/giftwall/collectors" to { c -> mapOf("list" to giftWallCollectors(c.s("uid"), c.s("wall_id")), "offset" to 0, "size" to 0, "more" to false) },
        "/activity/giftwall/gift" to { c -> giftWallGift(c.s("uid"), c.s("wall_id"), c.i("gift_id")) },
        // items
        "/api/item/getList" to { c ->
            val bag = state.backpack[c.uid].orEmpty().filterValues { it > 0 }
            mapOf("totalnum" to bag.values.sum(), "category" to listOf(mapOf("categoryId" to "1", "name" to "道具", "item" to bag.keys.toList(), "expireNum" to 0)),
                "itemList" to bag.mapValues { (id, n) -> mapOf("itemId" to id, "name" to itemName(id), "userProperty" to mapOf("freeNum" to n, "totalNum" to n)) })
        },
        "/api/item/getDesc" to { c ->
            val id = c.s("itemId"); val card = cardOf(id)
            mapOf("itemId" to id.toInt(), "name" to itemName(id), "amount" to (state.backpack[c.uid]?.get(id) ?: 0), "freeNum" to 0, "descDateArr" to "", "icon" to "", "pic" to "",
                "introduction" to (card?.get("introduction") ?: ""), "validRelationship" to card?.get("valid_relationship"))
        },
        "/api/item/use" to { c ->
            val bag = state.backpack[c.uid]; val id = c.s("itemId"); val n = c.i("num", 1)
            if ((bag?.get(id) ?: 0) < n) throw ApiError(10302, "道具数量不足")
            bag!!.merge(id, -n, Int::plus)
            // sent to receivers: a relation card binds each to the sender; in a room it is told as a gift is
            val to = c.str("receiverIds").orEmpty().split(',').filter { it.isNotEmpty() }
            cardOf(id)?.let { card -> to.forEach { relate(c.uid, it, card) } }
            giftSent(c, mapOf("gift_id" to id, "gift_name" to itemName(id), "gift_icon" to (cardOf(id)?.get("image") ?: art("item")), "gift_price" to 0), c.str("publicRoomId"), to, n); null
        },
        "/api/item/getUserItemExpireNum" to { _ -> mapOf("num" to 0) },
        // open
        "/api/user/openid" to { c -> mapOf("openIdMap" to c.list("uidList").associateWith { md5((c.s("appId") + it).toByteArray()) }) },
        // payment: nothing is ever paid here
        "/business/account/getBalance" to { c -> mapOf("account_type" to c.i("account_type", 1), "balance" to balance(c.uid, c.i("account_type", 1))) },
        "/business/gift/getlist" to { _ -> mapOf("version" to "1", "category" to state.giftCategories, "gift" to state.gifts) },
        "/business/reward/do" to { c ->
            val gift = state.gifts[c.s("gift_id")] ?: throw ApiError(404, "礼物不存在")
            val cost = (gift["gift_price"] as Int).toLong() * c.i("num", 1) * maxOf(1, c.list("receivers").size)
            val box = state.wallets["${c.uid}/1"]
            synchronized(this) {
                if (box == null || box.value < cost) throw ApiError(ERRNO_NO_BALANCE, "余额不足，请充值")
                box.add(-cost)
            }
            c.list("receivers").forEach { state.giftWalls.receive(it, c.uid, c.i("gift_id"), c.i("num", 1)) }
            giftSent(c, gift); null
        },
        "/business/reward/comboEnd" to { c -> state.combos.remove(c.s("combo_key")); null },
        "/account/recharge/options" to { _ -> mapOf("options" to listOf(mapOf("option_id" to 1, "coin" to 60, "amount" to 600), mapOf("option_id" to 2, "coin" to 300, "amount" to 3000)),
            "more_activities" to emptyList<Any>(), "undefined_charge" to true) },
        "/account/recharge/app" to { c ->
            val order = "standin-order-" + state.ids.incrementAndGet()
            synchronized(state.orders) { state.orders += mapOf("order" to order, "uid" to c.uid, "option_id" to c.s("option_id"), "yuan" to c.str("yuan"), "paid" to false) }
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

    // ---- gift walls ----

    private val GIFT_LEVELS = listOf("普通", "稀有", "传说")

    private class WallGift(val id: Int, val name: String, val price: Long, val level: String)
    private class GiftWall(val id: String, val name: String, val classic: Boolean, val gifts: List<WallGift>)

    /** The series catalog, and per receiver, gift and sender how many were received. */
    private class GiftWalls {
        val walls: MutableMap<String, GiftWall> = java.util.Collections.synchronizedMap(LinkedHashMap())
        val received = ConcurrentHashMap<String, ConcurrentHashMap<Int, ConcurrentHashMap<String, Int>>>()

        fun receive(uid: String, from: String, giftId: Int, num: Int) {
            received.getOrPut(uid) { ConcurrentHashMap() }.getOrPut(giftId) { ConcurrentHashMap() }.merge(from, num, Int::plus)
        }

        fun count(uid: String, giftId: Int) = received[uid]?.get(giftId)?.values?.sum() ?: 0
        fun senders(uid: String, giftId: Int): Map<String, Int> = received[uid]?.get(giftId).orEmpty()
        fun all() = synchronized(walls) { walls.values.toList() }
    }

    private fun wall(wallId: String) = state.giftWalls.walls[wallId] ?: throw ApiError(404, "礼物墙不存在")
    private fun lit(uid: String, g: WallGift) = state.giftWalls.count(uid, g.id) > 0
    private fun pair(total: Int, light: Int) = mapOf("total" to total, "light" to light)
    private fun profile(uid: String) = user(uid).let { mapOf("uid" to uid, "nickname" to it["nickname"], "avatar" to it["avatar"], "avatar_frame" to it["avatar_frame"]) }
    /** A gift level's card, list cell and title strip: the stand-in's art. */
    private fun levelImages(level: String) = mapOf("gift_level" to level, "level_bg_icon" to art("level_bg"), "level_bg_list_icon" to art("level_bg_list"), "level_title_icon" to art("level_title"))
    /** A level's own picture beside its counts: the stand-in's art, one colour a level. */
    private fun levelIcon(level: String) = art("level_${GIFT_LEVELS.indexOf(level)}")
    /** A gift's picture: a catalogue gift's own icon, any other gift the stand-in's gift placeholder. */
    private fun giftIcon(id: Int) = state.gifts[id.toString()]?.get("gift_icon") ?: art("gift")

    /** Senders of a series' gifts to [uid], most generous first. */
    private fun giftWallCollectors(uid: String, wallId: String) = wall(wallId).gifts
        .flatMap { state.giftWalls.senders(uid, it.id).entries }.groupBy({ it.key }, { it.value })
        .entries.sortedByDescending { it.value.sum() }.map { profile(it.key) }

    private fun giftWallList(uid: String, offset: Int, size: Int): Map<String, Any?> {
        val (part, next, more) = page(state.giftWalls.all(), offset, size)
        return mapOf("list" to part.map { w ->
            mapOf("wall_id" to w.id, "wall_type" to if (w.classic) "1" else "2", "level" to "1", "wall_name" to w.name,
                "collect" to pair(w.gifts.size, w.gifts.count { lit(uid, it) }), "cover" to art("series_cover"),
                "name_img" to art("series_name"), "lighters" to giftWallCollectors(uid, w.id), "occurrence_rate" to "",
                "page_url" to if (w.classic) "" else "${baseUrl}web/long/giftWall/index.html?noTitle=true&immerse=true&wall_id=${w.id}&uid=$uid")
        }, "offset" to next, "size" to part.size, "more" to more)
    }

    /** The profile's gift-wall bar: the gifts of all series and how many [uid] has lit; no ranking is kept. */
    private fun profileGiftWall(uid: String): Map<String, Any?> {
        val gifts = state.giftWalls.all().flatMap { it.gifts }
        return mapOf("total_gift_num" to gifts.size, "light_num" to gifts.count { lit(uid, it) }, "gift_wall_home" to "", "rank" to null)
    }

    private fun giftWallLevels(uid: String): Map<String, Any?> {
        val gifts = state.giftWalls.all().flatMap { it.gifts }
        return mapOf("sum_data" to pair(gifts.size, gifts.count { lit(uid, it) }), "details" to GIFT_LEVELS.map { level ->
            val of = gifts.filter { it.level == level }
            pair(of.size, of.count { lit(uid, it) }) + mapOf("gift_level" to level, "icon" to levelIcon(level))
        })
    }

    private fun giftWallSeries(uid: String): Map<String, Any?> {
        val walls = state.giftWalls.all()
        return mapOf("sum_data" to pair(walls.size, walls.count { w -> w.gifts.isNotEmpty() && w.gifts.all { lit(uid, it) } }),
            "details" to walls.map { w -> pair(w.gifts.size, w.gifts.count { lit(uid, it) }) + mapOf("name" to w.name, "icon" to art("series_icon")) })
    }

    /** A series' gifts for [uid]; lighted "lighted" keeps the lit ones, "unlight" the others. */
    private fun giftWallDetail(uid: String, wallId: String, lighted: String?): Map<String, Any?> {
        val w = wall(wallId)
        val gifts = w.gifts.filter { when (lighted) { "lighted" -> lit(uid, it); "unlight" -> !lit(uid, it); else -> true } }
        return mapOf("id" to wallId.toIntOrNull(), "wall_name" to w.name, "wall_type" to if (w.classic) 1 else 2, "icon" to "",
            "gift_list" to gifts.map { g ->
                mapOf("gift_id" to g.id, "gift_name" to g.name, "gift_icon" to giftIcon(g.id), "rarity_num" to "",
                    "is_light" to lit(uid, g), "level" to levelImages(g.level), "num" to state.giftWalls.count(uid, g.id))
            },
            "level_nums" to GIFT_LEVELS.map { level -> mapOf("gift_level" to level, "num" to w.gifts.count { it.level == level && lit(uid, it) },
                "icon" to levelIcon(level)) })
    }

    /**
     * One gift's card: its naming user is its most generous sender to [uid]; no [wallId] (the gift
     * panel): the catalogue's gift (its name and price), with the level of a series holding it.
     */
    private fun giftWallGift(uid: String, wallId: String, giftId: Int): Map<String, Any?> {
        val gifts = if (wallId.isEmpty()) state.giftWalls.walls.values.flatMap { it.gifts } else wall(wallId).gifts
        val held = gifts.firstOrNull { it.id == giftId }
        val g = state.gifts[giftId.toString()]?.takeIf { wallId.isEmpty() }?.let { WallGift(giftId, it["gift_name"] as String, (it["gift_price"] as Int).toLong(), held?.level ?: "") }
            ?: held ?: throw ApiError(404, "礼物不存在")
        val top = state.giftWalls.senders(uid, giftId).maxByOrNull { it.value }?.key
        return mapOf("gift_id" to g.id.toString(), "gift_level" to g.level, "gift_icon" to giftIcon(g.id), "gift_name" to g.name,
            "gift_price" to g.price.toString(), "head_name" to top?.let { profile(it) }, "get_from" to "礼物面板", "is_light" to lit(uid, g),
            "level" to levelImages(g.level), "share_link" to "${baseUrl}web/long/giftWall/index.html?wall_id=$wallId&gift_id=$giftId&uid=$uid",
            "wall_owner_info" to profile(uid))
    }

    // ---- H5 pages ----

    /** Any web page the app opens (UrlConfig): its path as title, telling the JS bridge it loaded, with a close link. */
    private fun h5Page(path: String) = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>$path</title></head>
        <body><p>$path</p><a href="javascript:android.closePage()">close</a>
        <script>window.android && android.pageLoaded()</script></body></html>"""
}
