package com.ralsanix.unittv.data.local

import android.content.Context
import android.content.SharedPreferences
import com.ralsanix.unittv.data.model.XtreamCredentials

/**
 * Session, saved accounts, licence, favourites and category caches share one private preferences
 * file, and every write uses apply(), so writes are asynchronous.
 */
class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveCredentials(credentials: XtreamCredentials) {
        val previousServer = prefs.getString(KEY_SERVER, null)
        // A missing server counts as a change: after clearActiveSession the server key is gone,
        // and the caches left behind may belong to the server of the session that was cleared.
        val serverChanged = previousServer != credentials.serverUrl

        val editor = prefs.edit()
            .putString(KEY_SERVER, credentials.serverUrl)
            .putString(KEY_USERNAME, credentials.username)
            .putString(KEY_PASSWORD, credentials.password)
            .putBoolean(KEY_LOGGED_IN, true)

        // Si cambió el servidor, invalidar las cachés de categorías
        // para que se recarguen con el nuevo servidor
        if (serverChanged) {
            // Removing the timestamps as well makes the getters read 0 and report the cache as
            // expired.
            editor.remove("live_categories_cache")
                .remove("live_categories_cache_ts")
                .remove("vod_categories_cache")
                .remove("vod_categories_cache_ts")
                .remove("series_categories_cache")
                .remove("series_categories_cache_ts")
        }

        editor.apply()
    }

    fun getCredentials(): XtreamCredentials? {
        // Credentials are returned only while the logged-in flag is set, and a missing field comes
        // back as an empty string.
        if (!isLoggedIn()) return null
        return XtreamCredentials(
            serverUrl = prefs.getString(KEY_SERVER, "") ?: "",
            username = prefs.getString(KEY_USERNAME, "") ?: "",
            password = prefs.getString(KEY_PASSWORD, "") ?: ""
        )
    }

    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_LOGGED_IN, false)

    /** Retorna true solo si hay una cuenta Xtream guardada (servidor + usuario). */
    fun isXtreamAccountSaved(): Boolean {
        val server = prefs.getString(KEY_SERVER, null)
        val user = prefs.getString(KEY_USERNAME, null)
        return !server.isNullOrBlank() && !user.isNullOrBlank()
    }

    /** Desactiva la sesión activa sin borrar la cuenta guardada. */
    fun clearActiveSession() {
        // The account list under KEY_ACCOUNTS is not touched, so saved accounts survive this.
        prefs.edit()
            .remove(KEY_LOGGED_IN)
            .remove(KEY_SERVER)
            .remove(KEY_USERNAME)
            .remove(KEY_PASSWORD)
            .apply()
    }

    // ---- Multi-account -------------------------------------------------------

    /**
     * Guarda la cuenta en la lista persistente de cuentas.
     * Si ya existe (mismo serverUrl + username) no se añade de nuevo; se actualiza su contraseña.
     */
    fun saveAccount(serverUrl: String, username: String, password: String) {
        val accounts = getAccounts().toMutableList()
        // Duplicates are matched on server and username only; saving an existing account again
        // replaces its password in place.
        val index = accounts.indexOfFirst { it[0] == serverUrl && it[1] == username }
        if (index < 0) {
            accounts.add(listOf(serverUrl, username, password))
        } else {
            accounts[index] = listOf(serverUrl, username, password)
        }
        // Fields are joined by "::" and accounts by "|||", e.g. "srv::bob::pw|||srv2::ann::x".
        val encoded = accounts.joinToString("|||") { it.joinToString("::") }
        prefs.edit().putString(KEY_ACCOUNTS, encoded).apply()
    }

    /** Devuelve todas las cuentas guardadas como lista de [server, username, password]. */
    fun getAccounts(): List<List<String>> {
        val raw = prefs.getString(KEY_ACCOUNTS, "") ?: return emptyList()
        if (raw.isBlank()) return emptyList()
        // Entries that do not split into exactly three fields are dropped, and the next
        // saveAccount or removeAccount rewrites the list without them.
        return raw.split("|||").map { it.split("::") }.filter { it.size == 3 }
    }

    /** Elimina una cuenta de la lista persistente. */
    fun removeAccount(serverUrl: String, username: String) {
        val accounts = getAccounts().toMutableList()
        accounts.removeAll { it[0] == serverUrl && it[1] == username }
        val encoded = accounts.joinToString("|||") { it.joinToString("::") }
        prefs.edit().putString(KEY_ACCOUNTS, encoded).apply()
    }

    /**
     * Cambia la sesión activa a las credenciales indicadas.
     * Equivale a [saveCredentials] pero deja claro el propósito.
     */
    fun setActiveAccount(serverUrl: String, username: String, password: String) {
        saveCredentials(XtreamCredentials(serverUrl, username, password))
    }

    // ---- Fecha de vencimiento de la cuenta ----------------------------------

    fun saveExpDate(expDate: String) {
        prefs.edit().putString("exp_date", expDate).apply()
    }

    fun getExpDate(): String? = prefs.getString("exp_date", null)

    // ---- Favoritos de canales en vivo ----------------------------------------

    fun getFavoriteChannelIds(): Set<String> =
        prefs.getStringSet("fav_channels", emptySet()) ?: emptySet()

    /** Alterna el estado favorito de [streamId]. Retorna true si quedó marcado. */
    fun toggleFavoriteChannel(streamId: String): Boolean {
        // The set returned by getStringSet must not be modified, so a copy is edited and stored
        // back.
        val current = getFavoriteChannelIds().toMutableSet()
        val wasFav = current.contains(streamId)
        if (wasFav) current.remove(streamId) else current.add(streamId)
        prefs.edit().putStringSet("fav_channels", current).apply()
        return !wasFav
    }

    fun isFavoriteChannel(streamId: String): Boolean =
        getFavoriteChannelIds().contains(streamId)

    // ---- Licencia -------------------------------------------------------------

    fun saveLicense(email: String, key: String, type: String = "", expiresAt: String = "") {
        prefs.edit()
            .putString("license_email", email)
            .putString("license_key", key)
            .putString("license_type", type)
            .putString("license_expires_at", expiresAt)
            .putBoolean("license_activated", true)
            .apply()
    }

    fun getLicenseType(): String? = prefs.getString("license_type", null)

    fun getLicenseExpiresAt(): String? = prefs.getString("license_expires_at", null)

    fun isLicenseActivated(): Boolean = prefs.getBoolean("license_activated", false)

    fun getLicenseEmail(): String? = prefs.getString("license_email", null)

    fun getLicenseKey(): String? = prefs.getString("license_key", null)

    fun revokeLicense() {
        // Type and expiry date are kept, and the flag is set to false rather than removed.
        prefs.edit()
            .remove("license_email")
            .remove("license_key")
            .putBoolean("license_activated", false)
            .apply()
    }

    // ---- Caché de categorías en vivo (TTL 24h) ----------------------------------

    fun saveLiveCategoriesCache(categories: List<Pair<String, String>>) {
        val encoded = categories.joinToString("|||") { "${it.first}::${it.second}" }
        prefs.edit()
            .putString("live_categories_cache", encoded)
            .putLong("live_categories_cache_ts", System.currentTimeMillis())
            .apply()
    }

    /** Retorna las categorías cacheadas o null si están vacías o expiradas (>24h). */
    fun getLiveCategoriesCache(): List<Pair<String, String>>? {
        val ts = prefs.getLong("live_categories_cache_ts", 0L)
        // The TTL is 86,400,000 ms. A missing timestamp reads as 0, so a never-saved or
        // invalidated cache is always treated as expired.
        if (System.currentTimeMillis() - ts > 24 * 60 * 60 * 1000L) return null
        val raw = prefs.getString("live_categories_cache", null) ?: return null
        if (raw.isBlank()) return null
        return raw.split("|||").mapNotNull { entry ->
            val parts = entry.split("::")
            // Only the first "::" separates id from name, so "5::News::HD" becomes ("5",
            // "News::HD"). Entries without "::" are skipped.
            if (parts.size >= 2) parts[0] to parts.drop(1).joinToString("::") else null
        }
    }

    fun clearLiveCategoriesCache() {
        prefs.edit()
            .remove("live_categories_cache")
            .remove("live_categories_cache_ts")
            .apply()
    }

    // ---- Caché de categorías VOD (TTL 24h) ----------------------------------

    fun saveVodCategoriesCache(categories: List<Pair<String, String>>) {
        val encoded = categories.joinToString("|||") { "${it.first}::${it.second}" }
        prefs.edit()
            .putString("vod_categories_cache", encoded)
            .putLong("vod_categories_cache_ts", System.currentTimeMillis())
            .apply()
    }

    fun getVodCategoriesCache(): List<Pair<String, String>>? {
        val ts = prefs.getLong("vod_categories_cache_ts", 0L)
        // The same 24-hour rule and decoding apply as for the live cache.
        if (System.currentTimeMillis() - ts > 24 * 60 * 60 * 1000L) return null
        val raw = prefs.getString("vod_categories_cache", null) ?: return null
        if (raw.isBlank()) return null
        return raw.split("|||").mapNotNull { entry ->
            val parts = entry.split("::")
            if (parts.size >= 2) parts[0] to parts.drop(1).joinToString("::") else null
        }
    }

    fun clearVodCategoriesCache() {
        prefs.edit()
            .remove("vod_categories_cache")
            .remove("vod_categories_cache_ts")
            .apply()
    }

    // ---- Caché de categorías de series (TTL 24h) ----------------------------------

    fun saveSeriesCategoriesCache(categories: List<Pair<String, String>>) {
        val encoded = categories.joinToString("|||") { "${it.first}::${it.second}" }
        prefs.edit()
            .putString("series_categories_cache", encoded)
            .putLong("series_categories_cache_ts", System.currentTimeMillis())
            .apply()
    }

    fun getSeriesCategoriesCache(): List<Pair<String, String>>? {
        val ts = prefs.getLong("series_categories_cache_ts", 0L)
        // The same 24-hour rule and decoding apply as for the live cache.
        if (System.currentTimeMillis() - ts > 24 * 60 * 60 * 1000L) return null
        val raw = prefs.getString("series_categories_cache", null) ?: return null
        if (raw.isBlank()) return null
        return raw.split("|||").mapNotNull { entry ->
            val parts = entry.split("::")
            if (parts.size >= 2) parts[0] to parts.drop(1).joinToString("::") else null
        }
    }

    fun clearSeriesCategoriesCache() {
        prefs.edit()
            .remove("series_categories_cache")
            .remove("series_categories_cache_ts")
            .apply()
    }

    // ---- Metadata de canales favoritos ---------------------------

    /**
     * Guarda el nombre y el logo del canal indicado.
     */
    fun saveFavoriteChannelMeta(streamId: String, name: String, iconUrl: String?) {
        prefs.edit()
            .putString("fav_meta_name_$streamId", name)
            .putString("fav_meta_icon_$streamId", iconUrl ?: "")
            .apply()
    }

    /** Retorna (nombre, logoUrl) para un streamId, o (streamId, null) si no hay metadata. */
    fun getFavoriteChannelMeta(streamId: String): Pair<String, String?> {
        // Falls back to the streamId as the name when no metadata was saved.
        val name = prefs.getString("fav_meta_name_$streamId", streamId) ?: streamId
        val iconRaw = prefs.getString("fav_meta_icon_$streamId", null)
        return name to iconRaw
    }

    companion object {
        private const val PREFS_NAME = "unittv_session"
        private const val KEY_SERVER = "server_url"
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_LOGGED_IN = "is_logged_in"
        private const val KEY_ACCOUNTS = "accounts"
    }
}
