/*
 * Checks SessionManager directly on Robolectric's application. Its category caches survive a new
 * user on the same server but go on a server change, a change made after a sign-out too, and after
 * a day. Its saved-account list stays unique per server and user, skips malformed stored entries
 * and outlives sign-out. It also checks the favourite-channel toggle.
 */
package com.ralsanix.unittv

import android.content.Context
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.XtreamCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SessionManager rules the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = SessionManager(app)

    private fun saveAllCaches() {
        session.saveLiveCategoriesCache(listOf("1" to "News::HD", "2" to "Sports"))
        session.saveVodCategoriesCache(listOf("10" to "Action"))
        session.saveSeriesCategoriesCache(listOf("20" to "Drama"))
    }

    @Test
    fun categoryCachesLastADayAndGoWhenTheServerChanges() {
        session.saveCredentials(XtreamCredentials("http://a", "u", "p"))
        saveAllCaches()
        assertEquals(listOf("1" to "News::HD", "2" to "Sports"), session.getLiveCategoriesCache())

        // Only the username changes here, so the caches stay; the server change below drops all
        // three.
        session.saveCredentials(XtreamCredentials("http://a", "other", "p"))
        assertNotNull("same server keeps the caches", session.getVodCategoriesCache())
        session.saveCredentials(XtreamCredentials("http://b", "u", "p"))
        assertNull(session.getLiveCategoriesCache())
        assertNull(session.getVodCategoriesCache())
        assertNull(session.getSeriesCategoriesCache())

        saveAllCaches()
        session.clearActiveSession()
        session.saveCredentials(XtreamCredentials("http://c", "u", "p"))
        assertNull("a sign-in to another server after signing out drops them", session.getLiveCategoriesCache())

        saveAllCaches()
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, plus 1,000: one second past the one-day lifetime.
        val dayAndASecondAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1000
        // Only the series timestamp is aged, so the live cache saved at the same time must remain.
        app.getSharedPreferences("unittv_session", Context.MODE_PRIVATE).edit()
            .putLong("series_categories_cache_ts", dayAndASecondAgo).apply()
        assertNull(session.getSeriesCategoriesCache())
        assertNotNull(session.getLiveCategoriesCache())
    }

    @Test
    fun accountListKeepsOneEntryPerServerAndUserWithItsLatestPasswordAndDropsMalformedOnes() {
        session.saveAccount("http://a", "ann", "pw1")
        // The same server and user again: the entry keeps its place and takes pw2.
        session.saveAccount("http://a", "ann", "pw2")
        session.saveAccount("http://b", "ann", "pw3")
        assertEquals(listOf(listOf("http://a", "ann", "pw2"), listOf("http://b", "ann", "pw3")), session.getAccounts())

        session.removeAccount("http://a", "ann")
        assertEquals(listOf(listOf("http://b", "ann", "pw3")), session.getAccounts())

        app.getSharedPreferences("unittv_session", Context.MODE_PRIVATE).edit()
            .putString("accounts", "broken|||http://c::bob::x|||a::b::c::d").apply()
        assertEquals(listOf(listOf("http://c", "bob", "x")), session.getAccounts())

        session.setActiveAccount("http://c", "bob", "x")
        session.clearActiveSession()
        assertNull(session.getCredentials())
        // Signing out clears the active credentials but keeps the saved account.
        assertEquals(1, session.getAccounts().size)
    }

    @Test
    fun favouriteToggleAddsThenRemoves() {
        assertTrue(session.toggleFavoriteChannel("101"))
        assertTrue(session.isFavoriteChannel("101"))
        assertFalse(session.toggleFavoriteChannel("101"))
        assertEquals(emptySet<String>(), session.getFavoriteChannelIds())
        // An id never stored gives itself paired with null.
        assertEquals("102" to null, session.getFavoriteChannelMeta("102"))
    }
}
