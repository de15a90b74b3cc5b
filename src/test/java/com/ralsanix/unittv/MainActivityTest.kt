/*
 * Starts MainActivity signed in and checks the sidebar. Home must be shown first and the five
 * labels must appear in order. Each item's click must show its fragment and mark that item
 * selected. D-pad LEFT on Home's Refresh button must move focus to the Home item.
 */
package com.ralsanix.unittv

import android.view.KeyEvent
import android.view.View
import com.ralsanix.unittv.ui.home.HomeFragment
import com.ralsanix.unittv.ui.livetv.LiveTvFragment
import com.ralsanix.unittv.ui.main.MainActivity
import com.ralsanix.unittv.ui.movies.MoviesFragment
import com.ralsanix.unittv.ui.series.SeriesFragment
import com.ralsanix.unittv.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The sidebar swaps the sections, and Home hands D-pad LEFT back to it. */
class MainActivityTest : AppTest() {

    @Test
    fun eachSidebarItemShowsItsSection() {
        signedIn()
        val main = start(MainActivity::class.java)
        // This is a lambda, so each call reads the fragment shown at that moment.
        val shown = { main.supportFragmentManager.findFragmentById(R.id.contentContainer)!!.javaClass }
        assertEquals(HomeFragment::class.java, shown())
        assertEquals(listOf("Home", "Live TV", "Movies", "Series", "Settings"),
            listOf(R.id.navHome, R.id.navLive, R.id.navMovies, R.id.navSeries, R.id.navSettings).map { text(main.findViewById(it), R.id.navLabel) })
        // Home comes last, so the loop also checks going back to the first section.
        mapOf(
            R.id.navLive to LiveTvFragment::class.java,
            R.id.navMovies to MoviesFragment::class.java,
            R.id.navSeries to SeriesFragment::class.java,
            R.id.navSettings to SettingsFragment::class.java,
            R.id.navHome to HomeFragment::class.java
        ).forEach { (nav, fragment) ->
            main.findViewById<View>(nav).performClick()
            // The fragment transaction is committed asynchronously, so the looper must run before
            // the check.
            idle(50)
            assertEquals(fragment, shown())
            // The isSelected state comes from show marking only the clicked item.
            assertTrue(main.findViewById<View>(nav).isSelected)
        }
    }

    @Test
    fun dpadLeftOnRefreshMovesFocusToTheSidebar() {
        signedIn()
        val main = start(MainActivity::class.java)
        // Lets Home lay out Refresh before it is given focus.
        idle(100)
        val refresh = main.findViewById<View>(R.id.btnRefresh)
        refresh.requestFocus()
        // HomeFragment forwards the key to MainActivity.onKeyDown. selectedNav is Home here
        // because show ran in onCreate.
        refresh.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(main.findViewById<View>(R.id.navHome).isFocused)
    }
}
