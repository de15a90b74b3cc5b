package com.ralsanix.unittv

import android.view.KeyEvent
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.ralsanix.unittv.ui.livetv.LiveTvViewModel
import com.ralsanix.unittv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Live TV's categories, channels, favourites, EPG and playing a channel. */
class LiveTvTest : AppTest() {

    @Test
    fun browseFavouriteSeeEpgAndPlay() {
        // On a TV the app is out of touch mode, so a channel row can hold the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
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

        // The yellow key on the focused row adds its channel; the bookmark key takes it off again.
        fun press(keyCode: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
            .forEach { main.dispatchKeyEvent(KeyEvent(it, keyCode)) }
        row(main, "Parliament Live").requestFocus()
        press(KeyEvent.KEYCODE_PROG_YELLOW)
        waitUntil("the yellow key's mark") { "⭐ Favorited" in texts(row(main, "Parliament Live")) }
        assertEquals(setOf("102", "103"), session.getFavoriteChannelIds())
        press(KeyEvent.KEYCODE_BOOKMARK)
        waitUntil("the bookmark key's unmark") { "⭐ Favorited" !in texts(row(main, "Parliament Live")) }
        assertEquals(setOf("102"), session.getFavoriteChannelIds())

        // Under a search, the yellow key toggles the row it is pressed on.
        val search = panel(main).findViewById<EditText>(R.id.etSearch)
        search.setText("parliament")
        waitUntil("the search") { rowTitles(main, R.id.tvItemTitle) == listOf("Parliament Live") }
        row(main, "Parliament Live").requestFocus()
        press(KeyEvent.KEYCODE_PROG_YELLOW)
        waitUntil("the mark under the search") { "⭐ Favorited" in texts(row(main, "Parliament Live")) }
        assertEquals(setOf("102", "103"), session.getFavoriteChannelIds())
        search.setText("")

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
        assertEquals(listOf("⭐  Favorites  (2)", "News", "Sports"), rowTitles(main, R.id.tvItemTitle))
        row(main, "⭐  Favorites  (2)").performClick()
        row(main, "City Report")

        // Another category, left at once: one panel stays, and only its observers.
        main.onBackPressed()
        row(main, "Sports").performClick()
        main.onBackPressed()
        assertEquals(1, panelsAfterSlides(main))
        val vm = sectionViewModel(main, LiveTvViewModel::class.java)
        assertEquals(1, observers(vm.state))
        assertEquals(1, observers(vm.epg))
    }
}
