/*
 * Drives the Movies section against the stub server. After sign-in it checks the category list,
 * opens a category's grid, narrows that grid through the search field, opens a title's detail and
 * checks the intent Play hands to PlayerActivity. It then steps Back through the levels and checks
 * two things: a fresh grid and detail leave one state observer, and two quick Backs leave one
 * panel.
 */
package com.ralsanix.unittv

import android.view.View
import android.widget.EditText
import com.ralsanix.unittv.ui.movies.MoviesViewModel
import com.ralsanix.unittv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Movies' categories, grid, search, detail and Play. */
class MoviesTest : AppTest() {

    @Test
    fun browseSearchOpenAndPlay() {
        signedIn()
        val main = section(R.id.navMovies)
        // Finding the last category row first makes sure the list is drawn before its titles are
        // compared.
        row(main, "Documentary")
        assertEquals(listOf("Action", "Documentary"), rowTitles(main, R.id.tvItemTitle))

        row(main, "Action").performClick()
        row(main, "Last Signal")
        assertEquals(listOf("Night Runner", "Steel Harbor", "Last Signal"), rowTitles(main, R.id.tvCardTitle))
        panel(main).findViewById<EditText>(R.id.etSearch).setText("harbor")
        // The grid is polled rather than read once: "harbor" must narrow the three titles to Steel
        // Harbor alone, whatever the case.
        waitUntil("the search") { rowTitles(main, R.id.tvCardTitle) == listOf("Steel Harbor") }
        // Clearing the field brings the whole grid back, so Night Runner can be found.
        panel(main).findViewById<EditText>(R.id.etSearch).setText("")

        row(main, "Night Runner").performClick()
        idle(400)
        val detail = panel(main)
        assertEquals("Night Runner", text(detail, R.id.tvDetailTitle))
        assertEquals("★ 7.4", text(detail, R.id.tvDetailRating))
        assertEquals("A courier races across the city before dawn.", text(detail, R.id.tvDetailPlot))

        detail.findViewById<View>(R.id.btnPlay).performClick()
        val play = startedIntent(main)!!
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        // The URL is built as server/movie/user/password/stream id.extension, here with 501 and
        // mp4.
        assertEquals("${stub.url}/movie/demo/demo123/501.mp4", play.getStringExtra("url"))
        assertEquals("movie", play.getStringExtra("type"))
        assertEquals("7.4", play.getStringExtra("rating"))

        // Back goes up one level at a time: detail, grid, categories.
        main.onBackPressed()
        row(main, "Steel Harbor")
        main.onBackPressed()
        row(main, "Action")

        // Another category's grid holds the only observer; two quick Backs leave one panel.
        row(main, "Documentary").performClick()
        row(main, "Deep Currents")
        assertEquals(1, observers(sectionViewModel(main, MoviesViewModel::class.java).state))
        row(main, "Deep Currents").performClick()
        idle(400)
        main.onBackPressed()
        main.onBackPressed()
        assertEquals(1, panelsAfterSlides(main))
    }
}
