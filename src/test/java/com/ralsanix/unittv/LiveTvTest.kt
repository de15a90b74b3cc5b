package com.ralsanix.unittv

import com.ralsanix.unittv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 5: Live TV's categories, channels, favourites, EPG and playing a channel. */
class LiveTvTest : AppTest() {

    @Test
    fun browseFavouriteSeeEpgAndPlay() {
        val session = signedIn()
        val main = section(R.id.navLive)
        row(main, "Sports")
        assertEquals(listOf("News", "Sports"), rowTitles(main, R.id.tvItemTitle))
        assertEquals(listOf("1" to "News", "2" to "Sports"), session.getLiveCategoriesCache())

        row(main, "News").performClick()
        row(main, "Parliament Live")
        assertEquals(listOf("World News 24", "City Report", "Parliament Live"), rowTitles(main, R.id.tvItemTitle))

        // Long press toggles the favourite; the row says so.
        row(main, "City Report").performLongClick()
        waitUntil("the favourite mark") { "⭐ Favorited" in texts(row(main, "City Report")) }
        assertEquals(setOf("102"), session.getFavoriteChannelIds())

        // The focused channel's now/next shows in the hint.
        row(main, "World News 24").requestFocus()
        waitUntil("the EPG") { text(panel(main), R.id.tvHint) == "▶ Morning Briefing   ·   Up next: Market Watch" }

        row(main, "World News 24").performClick()
        val play = startedIntent(main)!!
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("${stub.url}/live/demo/demo123/101.ts", play.getStringExtra("url"))
        assertEquals(listOf("101", "102", "103"), play.getStringArrayListExtra("channel_ids"))
        assertEquals(0, play.getIntExtra("channel_index", -1))

        // Back goes up to the categories, where the favourites row now leads.
        main.onBackPressed()
        row(main, "News")
        assertEquals(listOf("⭐  Favorites  (1)", "News", "Sports"), rowTitles(main, R.id.tvItemTitle))
        row(main, "⭐  Favorites  (1)").performClick()
        row(main, "City Report")
    }
}
