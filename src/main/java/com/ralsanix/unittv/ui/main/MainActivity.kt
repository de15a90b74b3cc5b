/*
 * Builds the sidebar from a table of sections. Each section pairs a nav view id with an icon, a
 * label and a fragment factory. A click swaps the matching fragment into contentContainer.
 * selectedNav remembers the last chosen item so that key handling can give focus back to it. Back
 * and D-pad keys are routed by asking the fragment manager which fragment is shown now.
 */
package com.ralsanix.unittv.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralsanix.unittv.R
import com.ralsanix.unittv.databinding.NavItemBinding
import com.ralsanix.unittv.ui.home.HomeFragment
import com.ralsanix.unittv.ui.livetv.LiveTvFragment
import com.ralsanix.unittv.ui.movies.MoviesFragment
import com.ralsanix.unittv.ui.series.SeriesFragment
import com.ralsanix.unittv.ui.settings.SettingsFragment

/**
 * A sidebar of five sections; the chosen one is shown in contentContainer.
 */
class MainActivity : FragmentActivity() {

    /**
     * The sidebar item roots, in Section order, so index 0 is Home.
     */
    private lateinit var navItems: List<View>
    /**
     * This stays null until show first runs, for example after a recreate; onKeyDown then falls
     * back to Home.
     */
    private var selectedNav: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val sections = listOf(
            Section(R.id.navHome, R.drawable.ic_home, "Home") { HomeFragment() },
            Section(R.id.navLive, R.drawable.ic_live, "Live TV") { LiveTvFragment() },
            Section(R.id.navMovies, R.drawable.ic_movies, "Movies") { MoviesFragment() },
            Section(R.id.navSeries, R.drawable.ic_series, "Series") { SeriesFragment() },
            Section(R.id.navSettings, R.drawable.ic_settings, "Settings") { SettingsFragment() }
        )
        navItems = sections.map { section ->
            val nav = NavItemBinding.bind(findViewById(section.navId))
            nav.navIcon.setImageResource(section.icon)
            nav.navLabel.text = section.label
            // A new fragment is created on every click, so choosing the shown section again starts
            // it afresh.
            nav.root.setOnClickListener { show(nav.root, section.create()) }
            nav.root
        }
        // This runs only on first creation. After a recreate, the fragment manager restores the
        // shown fragment itself, and no item is marked selected.
        if (savedInstanceState == null) show(navItems[0], HomeFragment())
    }

    private fun show(nav: View, fragment: Fragment) {
        // Every item's selected state is rewritten, so only the item just chosen stays marked.
        navItems.forEach { it.isSelected = it == nav }
        selectedNav = nav
        // replace without addToBackStack drops the previous section, so switching sections adds
        // nothing for Back to undo.
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentContainer, fragment)
            .commit()
    }

    /** Back goes up a level inside Live TV, Movies and Series before it leaves the screen. */
    override fun onBackPressed() {
        // Each of these sections reports whether it went up a level. false, or any other section,
        // falls through to the default handling, which leaves the screen.
        val handled = when (val shown = supportFragmentManager.findFragmentById(R.id.contentContainer)) {
            is LiveTvFragment -> shown.onBackPressed()
            is MoviesFragment -> shown.onBackPressed()
            is SeriesFragment -> shown.onBackPressed()
            else -> false
        }
        if (!handled) super.onBackPressed()
    }

    /** HomeFragment forwards D-pad LEFT and UP from its Refresh button: focus goes to the sidebar. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) &&
            supportFragmentManager.findFragmentById(R.id.contentContainer) is HomeFragment
        ) {
            // If the item cannot take focus, requestFocus returns false and the key goes to the
            // default handling.
            if ((selectedNav ?: navItems[0]).requestFocus()) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * create is a factory rather than an instance, so each use yields a new fragment.
     */
    private class Section(val navId: Int, val icon: Int, val label: String, val create: () -> Fragment)
}
