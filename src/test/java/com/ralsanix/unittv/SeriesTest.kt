/*
 * Walks the Series section against the stub server: the category list, a category's grid, then a
 * series detail whose Play stays disabled until a season and an episode are picked from dialogs.
 * After Play it reopens another detail and another category. It checks that each view-model state
 * keeps a single observer and that two quick Backs leave one panel.
 */
package com.ralsanix.unittv

import android.app.AlertDialog
import android.view.View
import com.ralsanix.unittv.ui.player.PlayerActivity
import com.ralsanix.unittv.ui.series.SeriesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Series' categories, grid, detail with season and episode pickers, and Play. */
class SeriesTest : AppTest() {

    /**
     * Reads the labels of the newest AlertDialog before clicking the item at index, so the caller
     * can check the list it chose from.
     */
    private fun pick(index: Int): List<String> {
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        val items = shadowOf(dialog).items.map { it.toString() }
        shadowOf(dialog).clickOnItem(index)
        return items
    }

    @Test
    fun browsePickSeasonAndEpisodeThenPlay() {
        signedIn()
        val main = section(R.id.navSeries)
        row(main, "Comedy")
        assertEquals(listOf("Drama", "Comedy"), rowTitles(main, R.id.tvItemTitle))

        row(main, "Drama").performClick()
        row(main, "Quiet Valley")
        assertEquals(listOf("Harbor Lights", "Quiet Valley"), rowTitles(main, R.id.tvCardTitle))

        row(main, "Harbor Lights").performClick()
        // The detail is read only once the season selector row shows, so that row is polled first.
        waitUntil("the seasons") { panel(main).findViewById<View>(R.id.layoutSelectorRow).isShown }
        val detail = panel(main)
        assertEquals("Harbor Lights", text(detail, R.id.tvDetailTitle))
        assertFalse("Play waits for an episode", detail.findViewById<View>(R.id.btnPlay).isEnabled)

        detail.findViewById<View>(R.id.btnSeasonPicker).performClick()
        // Index 1 picks Season 2, so the episode dialog that follows lists only its one episode.
        assertEquals(listOf("Season 1  ·  2 ep", "Season 2  ·  1 ep"), pick(1))
        detail.findViewById<View>(R.id.btnEpisodePicker).performClick()
        assertEquals(listOf("Ep 1  ·  Return"), pick(0))
        assertEquals("Ep 1  ·  Return", text(detail, R.id.btnEpisodePicker))

        detail.findViewById<View>(R.id.btnPlay).performClick()
        val play = startedIntent(main)!!
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        // The episode id and its container extension, 7021 and mkv, end the series URL.
        assertEquals("${stub.url}/series/demo/demo123/7021.mkv", play.getStringExtra("url"))
        // The title gains the season and episode as S2E1.
        assertEquals("Harbor Lights · S2E1", play.getStringExtra("title"))

        // A second detail holds the only detail observer; two quick Backs leave one panel.
        main.onBackPressed()
        row(main, "Quiet Valley").performClick()
        waitUntil("Quiet Valley's season") { panel(main).findViewById<View>(R.id.layoutSelectorRow).isShown }
        val series = sectionViewModel(main, SeriesViewModel::class.java)
        assertEquals(1, observers(series.detailState))
        main.onBackPressed()
        main.onBackPressed()
        assertEquals(1, panelsAfterSlides(main))

        row(main, "Comedy").performClick()
        row(main, "Office Hours")
        assertEquals(1, observers(series.seriesState))
    }
}
