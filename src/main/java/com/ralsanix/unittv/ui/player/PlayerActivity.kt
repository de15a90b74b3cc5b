package com.ralsanix.unittv.ui.player

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.ralsanix.unittv.R

/**
 * Plays the url extra. A live channel started with the channel list (channel_ids, channel_names,
 * channel_icons, channel_index and the account) zaps through it with D-pad UP and DOWN; movies and
 * series get a MediaController for pause and seek.
 */
class PlayerActivity : FragmentActivity() {

    private lateinit var videoView: VideoView
    private lateinit var spinner: View
    private var channelIds: List<String> = emptyList()
    private var channelNames: List<String> = emptyList()
    private var channelIcons: List<String> = emptyList()
    private var channelIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        videoView = findViewById(R.id.playerView)
        spinner = findViewById(R.id.bufferingSpinner)

        findViewById<TextView>(R.id.tvPlayerPlot).text = intent.getStringExtra("plot") ?: ""
        val rating = intent.getStringExtra("rating")
        // As on the cards and the detail panels, "0" counts as no rating.
        if (!rating.isNullOrBlank() && rating != "0") {
            findViewById<TextView>(R.id.tvPlayerRating).apply {
                text = "★ $rating"
                visibility = View.VISIBLE
            }
        }

        if (intent.getStringExtra("type") == "live") {
            findViewById<View>(R.id.tvLiveBadge).visibility = View.VISIBLE
            channelIds = intent.getStringArrayListExtra("channel_ids") ?: emptyList()
            channelNames = intent.getStringArrayListExtra("channel_names") ?: emptyList()
            channelIcons = intent.getStringArrayListExtra("channel_icons") ?: emptyList()
            channelIndex = intent.getIntExtra("channel_index", 0)
        } else {
            videoView.setMediaController(MediaController(this))
        }

        videoView.setOnPreparedListener { spinner.visibility = View.GONE }
        play(intent.getStringExtra("url") ?: "", intent.getStringExtra("title"), intent.getStringExtra("poster"))
    }

    private fun play(url: String, title: String?, poster: String?) {
        findViewById<TextView>(R.id.tvPlayerTitle).text = title ?: ""
        val ivPoster = findViewById<ImageView>(R.id.ivPlayerPoster)
        if (!poster.isNullOrBlank()) Glide.with(this).load(poster).into(ivPoster)
        else Glide.with(this).clear(ivPoster)
        spinner.visibility = View.VISIBLE
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val step = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> -1
            KeyEvent.KEYCODE_DPAD_DOWN -> 1
            else -> 0
        }
        if (step == 0 || channelIds.size < 2) return super.onKeyDown(keyCode, event)
        // The list wraps around, so DOWN on the last channel goes to the first one.
        channelIndex = (channelIndex + step + channelIds.size) % channelIds.size
        val server = intent.getStringExtra("server_url")
        val user = intent.getStringExtra("username")
        val pass = intent.getStringExtra("password")
        // The same URL form LiveTvFragment builds for a channel.
        play(
            "$server/live/$user/$pass/${channelIds[channelIndex]}.ts",
            channelNames.getOrNull(channelIndex),
            channelIcons.getOrNull(channelIndex)
        )
        return true
    }
}
