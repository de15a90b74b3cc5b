// Stand-in for an IPTV provider's Xtream Codes server, for running and testing UnitTV on this
// machine. It is not the provider's software: it serves, on 127.0.0.1, the player_api.php actions
// the app calls and the stream paths, all computed from the accounts and the catalogue in a JSON
// data file (stubs/xtream-data.json unless told otherwise).
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class XtreamStubServer(
    private val dataFile: File = File("stubs/xtream-data.json"),
    port: Int = 0
) {
    private val data: JsonObject = dataFile.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL a user types into the sign-in form. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): XtreamStubServer {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = executor
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/')
        if (path == "player_api.php") {
            playerApi(exchange, query(exchange.requestURI.rawQuery))
            return
        }
        // /{live|movie|series}/{user}/{pass}/{id}.{ext}
        val parts = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        if (parts.size != 4) return send(exchange, 404, "text/plain", "not found".toByteArray())
        if (account(parts[1], parts[2]) == null) return send(exchange, 401, "text/plain", "unauthorized".toByteArray())
        val id = parts[3].substringBeforeLast('.')
        val known = when (parts[0]) {
            "live" -> array("live", "streams").any { it["stream_id"].asString == id }
            "movie" -> array("vod", "streams").any { it["stream_id"].asString == id }
            "series" -> array("series", "series").any { series -> episodes(series).any { it["id"].asString == id } }
            else -> false
        }
        if (!known) return send(exchange, 404, "text/plain", "no such stream".toByteArray())
        // Every known stream, whatever its kind or extension, gets the same bytes of the data
        // file's stream_file as video/mp2t. A real Xtream Codes server sends each stream's own
        // media.
        send(exchange, 200, "video/mp2t", File(dataFile.parentFile, data["stream_file"].asString).readBytes())
    }

    private fun playerApi(exchange: HttpExchange, params: Map<String, String>) {
        val account = account(params["username"], params["password"])
            ?: return send(exchange, 401, "application/json", """{"user_info":{"auth":0}}""".toByteArray())
        val category = params["category_id"]
        val answer: Any = when (params["action"]) {
            // Without an action, this stub answers with user_info alone, the account's data plus
            // auth 1; a real Xtream Codes server also sends server_info.
            null -> JsonObject().apply {
                add("user_info", account.deepCopy().apply { addProperty("auth", 1) })
            }
            "get_live_categories" -> array("live", "categories")
            "get_vod_categories" -> array("vod", "categories")
            "get_series_categories" -> array("series", "categories")
            "get_live_streams" -> inCategory(array("live", "streams"), category, "epg")
            "get_vod_streams" -> inCategory(array("vod", "streams"), category)
            "get_series" -> inCategory(array("series", "series"), category, "seasons")
            "get_short_epg" -> JsonObject().apply {
                val stream = array("live", "streams").firstOrNull { it["stream_id"].asString == params["stream_id"] }
                // Each listing here holds only a title, where a real server's short EPG also gives
                // times and a description.
                add("epg_listings", JsonArray().apply {
                    stream?.getAsJsonArray("epg")?.forEach { title ->
                        // The protocol sends EPG titles Base64-encoded.
                        add(JsonObject().apply {
                            addProperty("title", Base64.getEncoder().encodeToString(title.asString.toByteArray()))
                        })
                    }
                })
            }
            "get_series_info" -> {
                val series = array("series", "series").firstOrNull { it["series_id"].asString == params["series_id"] }
                    ?: return send(exchange, 404, "application/json", "{}".toByteArray())
                seriesInfo(series)
            }
            else -> return send(exchange, 400, "application/json", "{}".toByteArray())
        }
        send(exchange, 200, "application/json", Gson().toJson(answer).toByteArray())
    }

    private fun seriesInfo(series: JsonObject) = JsonObject().apply {
        val seasons = series.getAsJsonArray("seasons").map { it.asJsonObject }
        add("info", series.deepCopy().apply { remove("seasons") })
        add("seasons", JsonArray().apply {
            seasons.forEach { season -> add(JsonObject().apply { add("season_number", season["season_number"]) }) }
        })
        add("episodes", JsonObject().apply {
            seasons.forEach { season -> add(season["season_number"].asString, season["episodes"]) }
        })
    }

    private fun account(username: String?, password: String?): JsonObject? =
        data.getAsJsonArray("accounts").map { it.asJsonObject }
            .firstOrNull { it["username"].asString == username && it["password"].asString == password }

    private fun array(section: String, name: String): List<JsonObject> =
        data.getAsJsonObject(section).getAsJsonArray(name).map { it.asJsonObject }

    private fun episodes(series: JsonObject): List<JsonObject> =
        series.getAsJsonArray("seasons").flatMap { season -> season.asJsonObject.getAsJsonArray("episodes").map { it.asJsonObject } }

    /** The items of one category (all of them without a category_id), less the stub's own nested data. */
    private fun inCategory(items: List<JsonObject>, categoryId: String?, vararg nested: String) = JsonArray().apply {
        items.filter { categoryId == null || it["category_id"].asString == categoryId }
            .forEach { item -> add(item.deepCopy().apply { nested.forEach { remove(it) } }) }
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        /** Serves until stopped: args are the port (8080) and the data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = XtreamStubServer(File(args.getOrElse(1) { "stubs/xtream-data.json" }), args.getOrElse(0) { "8080" }.toInt()).start()
            println("Xtream stub server on ${stub.url} (Ctrl+C stops it)")
        }
    }
}
