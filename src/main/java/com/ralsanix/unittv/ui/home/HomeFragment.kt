/*
 * Shows the home screen: fades in the logo group and a refresh button, then fills the IPTV and
 * license status lines from values stored in SessionManager. Pressing refresh clears the stored
 * live, VOD and series category caches, spins the button once and relaunches the host activity
 * with its own intent, so the screen is built again. D-pad left and up on the button are handed to
 * the activity and consumed there. Expiry text accepts epoch seconds, plain dates or ISO-style
 * timestamps, and falls back to raw or label text when parsing fails.
 */
package com.ralsanix.unittv.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsanix.unittv.R
import com.ralsanix.unittv.data.local.SessionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ── Clear initial focus ───────────────────────
        view.post {
            view.clearFocus()
            requireActivity().window.decorView.clearFocus()
        }

        // ── Animate logo group in ─────────────────────
        val logoGroup = view.findViewById<View>(R.id.logoGroup)
        logoGroup.alpha = 0f
        logoGroup.translationY = 20f
        logoGroup.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // ── Animate refresh button in ─────────────────
        val btnRefresh = view.findViewById<TextView>(R.id.btnRefresh)
        btnRefresh.alpha = 0f
        btnRefresh.animate()
            .alpha(1f)
            .setDuration(500)
            .setStartDelay(300)
            .start()

        // ── D-pad LEFT/UP → forward to activity ──────
        btnRefresh.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Only key-down events are forwarded; key-up events and other keys return false
                // and get default handling.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        requireActivity().onKeyDown(keyCode, event)
                        true
                    }
                    else -> false
                }
            } else false
        }

        // ── Refresh button click ──────────────────────
        // Clears category caches → restarts activity
        btnRefresh.setOnClickListener {
            // Disabled so a second press during the 600 ms spin cannot queue another cache clear
            // and restart.
            btnRefresh.isEnabled = false

            val context = requireContext()
            val session = SessionManager(context)
            session.clearLiveCategoriesCache()
            session.clearVodCategoriesCache()
            session.clearSeriesCategoriesCache()

            // Animate refresh button
            val activity = requireActivity()
            btnRefresh.animate()
                .rotationBy(360f)
                .setDuration(600)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    // Restart the activity
                    activity.finish()
                    // finish plus startActivity with the same intent relaunches the activity,
                    // which then finds all three category caches empty.
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
                .start()
        }

        // ── IPTV expiry ───────────────────────────────
        val session = SessionManager(requireContext())
        val tvExpiry = view.findViewById<TextView>(R.id.tvExpiry)
        val expiry = session.getExpDate()
        if (!expiry.isNullOrBlank()) {
            // With no stored IPTV expiry, the layout's own text is kept.
            tvExpiry.text = "📺 IPTV expires ${formatExpiry(expiry)}"
        }

        // ── License status line ───────────────────────
        val tvLicenseStatus = view.findViewById<TextView>(R.id.tvLicenseStatus)
        val licenseType     = session.getLicenseType()
        val expiresAt       = session.getLicenseExpiresAt()

        if (!licenseType.isNullOrBlank()) {
            val typeLabel = when (licenseType) {
                "trial"   -> "⏱ Trial"
                "yearly"  -> "✓ Yearly License"
                "lifetime" -> "✓ Lifetime License"
                else      -> "✓ Licensed"
            }

            // Lifetime licenses never show a date, and a missing date shows only the label; for
            // example, 'trial' with no expiry gives '⏱ Trial'.
            val expiryText = if (licenseType != "lifetime" && !expiresAt.isNullOrBlank()) {
                try {
                    val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    // Cuts off a '+' offset or trailing 'Z' so the fixed pattern matches; the
                    // remaining time is read in the device's default zone.
                    val date  = input.parse(expiresAt.substringBefore("+").substringBefore("Z"))
                    val fmt   = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    "$typeLabel — expires ${fmt.format(date!!)}"
                } catch (e: Exception) {
                    // Any parse failure falls back to the label alone.
                    typeLabel
                }
            } else {
                typeLabel
            }

            tvLicenseStatus.text = "🔑 $expiryText"
        }
    }

    private fun formatExpiry(raw: String): String {
        return try {
            // A value that parses as a Long is taken as epoch seconds; anything else must be a
            // yyyy-MM-dd date.
            val ts = raw.toLongOrNull()
            if (ts != null) {
                // Seconds are multiplied by 1000 because Date expects milliseconds.
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    .format(Date(ts * 1000))
            } else {
                val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date  = input.parse(raw)
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                    date ?: return raw
                )
            }
        } catch (e: Exception) {
            // Unparseable input is shown unchanged rather than leaving the line empty.
            raw
        }
    }
}
