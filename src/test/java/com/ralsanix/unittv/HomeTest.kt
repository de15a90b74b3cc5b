/*
 * Checks Home for a signed-in session. The expiry and licence lines must be drawn from saved
 * values, and Refresh must clear all three category caches and restart MainActivity.
 */
package com.ralsanix.unittv

import android.view.View
import com.ralsanix.unittv.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home's IPTV expiry and licence lines, and Refresh. */
class HomeTest : AppTest() {

    @Test
    fun showsTheExpiryAndTheSavedLicence() {
        signedIn().apply {
            // 4102488000 Unix seconds is 12:00 UTC on 1 Jan 2100, which the line shows as "01 Jan
            // 2100".
            saveExpDate("4102488000")
            saveLicense("viewer@example.com", "KEY-1", "yearly", "2031-05-20T12:00:00Z")
        }
        val main = start(MainActivity::class.java)
        assertEquals("📺 IPTV expires 01 Jan 2100", text(main.window.decorView, R.id.tvExpiry))
        assertEquals("🔑 ✓ Yearly License — expires 20 May 2031", text(main.window.decorView, R.id.tvLicenseStatus))
    }

    @Test
    fun refreshClearsTheCategoryCachesAndRestarts() {
        val session = signedIn().apply {
            saveLiveCategoriesCache(listOf("1" to "News"))
            saveVodCategoriesCache(listOf("10" to "Action"))
            saveSeriesCategoriesCache(listOf("20" to "Drama"))
        }
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.btnRefresh).performClick()
        // Waiting on isFinishing runs the looper until Refresh has restarted the screen, so the
        // checks below see what it did.
        waitUntil("the restart") { main.isFinishing }
        // The restart shows up as a new MainActivity in the intent the shadow recorded.
        assertEquals(MainActivity::class.java.name, startedIntent(main)!!.component!!.className)
        assertNull(session.getLiveCategoriesCache())
        assertNull(session.getVodCategoriesCache())
        assertNull(session.getSeriesCategoriesCache())
    }
}
