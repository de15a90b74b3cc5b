/*
 * Opens a Live TV channel from the Sports category and starts PlayerActivity with the intent that
 * click produced. It checks the stream URL, playback and the title overlay. A DPAD down press must
 * then switch to the next channel's stream, and the prepared callback must hide the buffering
 * spinner.
 */
package com.ralsanix.unittv

import android.view.KeyEvent
import android.view.View
import android.widget.VideoView
import com.ralsanix.unittv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The player plays what Live TV hands it and zaps down the channel list. */
class PlayerTest : AppTest() {

    @Test
    fun playsTheChannelAndZapsToTheNextOnDpadDown() {
        signedIn()
        val main = section(R.id.navLive)
        row(main, "Sports").performClick()
        row(main, "Football One").performClick()
        val player = start(PlayerActivity::class.java, startedIntent(main))
        val video = player.findViewById<VideoView>(R.id.playerView)
        assertEquals("${stub.url}/live/demo/demo123/201.ts", shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
        assertEquals(listOf("● LIVE", "Football One"), texts(player.window.decorView).take(2))

        // Down moves one channel on in the list: stream 201 becomes 202, Tennis Court.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals("${stub.url}/live/demo/demo123/202.ts", shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
        assertEquals("Tennis Court", text(player.window.decorView, R.id.tvPlayerTitle))

        // The prepared callback is fired by hand through the shadow.
        shadowOf(video).onPreparedListener.onPrepared(null)
        assertEquals(View.GONE, player.findViewById<View>(R.id.bufferingSpinner).visibility)
    }
}
