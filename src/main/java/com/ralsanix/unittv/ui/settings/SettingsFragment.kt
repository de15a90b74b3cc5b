/*
 * Shows the saved accounts in a list with buttons to add an account and view license details, all
 * backed by a SessionManager that is created in onViewCreated and must exist before refreshList or
 * the license dialog run. refreshList builds an adapter whose callbacks change the session. They
 * then either leave by starting MainActivity or LoginActivity and finishing the host activity, or
 * rebuild the list in place. showLicenseDialog reads the stored license fields and formats them
 * for display.
 */
package com.ralsanix.unittv.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanix.unittv.R
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.ui.login.LoginActivity
import com.ralsanix.unittv.ui.main.MainActivity

class SettingsFragment : Fragment() {

    /**
     * Set in onViewCreated and then read by the list callbacks and the license dialog; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var session: SessionManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = SessionManager(requireContext())

        val rv = view.findViewById<RecyclerView>(R.id.rvAccounts)
        rv.layoutManager = LinearLayoutManager(requireContext())

        // Smooth fade-in on enter
        rv.alpha = 0f
        // The list starts fully transparent and fades to opaque over 400 ms.
        rv.animate().alpha(1f).setDuration(400).setInterpolator(DecelerateInterpolator()).start()

        refreshList(rv)

        // D-pad up from Add Account moves focus to the account list
        val btnAdd = view.findViewById<Button>(R.id.btnAddAccount)
        // Only an ACTION_DOWN of D-pad up is consumed; every other key returns false so default
        // focus handling still applies.
        btnAdd.setOnKeyListener { _, keyCode, event ->
            if (event.action == android.view.KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                rv.requestFocus()
                true
            } else {
                false
            }
        }

        // Add new account — go to login
        btnAdd.setOnClickListener {
            // The active session is cleared before the login screen opens, and finishing the host
            // activity means Back does not return to it.
            session.clearActiveSession()
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
        }

        // View license details
        view.findViewById<Button>(R.id.btnViewLicense).setOnClickListener {
            showLicenseDialog()
        }
    }

    private fun showLicenseDialog() {
        val dialog = android.app.Dialog(requireContext())
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_license)
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        // Lowercasing makes the "lifetime" check case-insensitive, and a null type becomes empty
        // so that it falls into the blank branch below.
        val rawType = session.getLicenseType()?.lowercase() ?: ""
        val email   = session.getLicenseEmail() ?: "—"
        val key     = session.getLicenseKey()   ?: "—"
        val expires = session.getLicenseExpiresAt()

        // Build the license type / validity text
        val typeDisplay  = rawType.replaceFirstChar { it.uppercaseChar() }
        // Branch order matters: lifetime wins even when an expiry is stored, and a blank type
        // shows a dash whatever the expiry. Fractional seconds after "." and any "Z" are stripped
        // so the rest matches the input pattern. Both formatters use the same default time zone,
        // so the printed day matches the stored one. A parse failure falls back to the raw expiry
        // text.
        val validityDisplay = when {
            rawType == "lifetime" -> "Lifetime - Never"
            rawType.isBlank() -> "—"
            !expires.isNullOrBlank() -> {
                try {
                    val inFmt  = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                    val outFmt = java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.US)
                    "${typeDisplay} - ${outFmt.format(inFmt.parse(expires.substringBefore(".").replace("Z",""))!!)}"
                } catch (_: Exception) { "${typeDisplay} - $expires" }
            }
            else -> typeDisplay
        }

        dialog.findViewById<TextView>(R.id.tvLicenseType).text     = validityDisplay
        dialog.findViewById<TextView>(R.id.tvLicenseEmail).text    = email
        dialog.findViewById<TextView>(R.id.tvLicenseKey).text      = key

        // Fade-in animation on dialog open
        val dialogRoot = dialog.findViewById<View>(R.id.btnCloseLicense).rootView
        dialogRoot.alpha = 0f; dialogRoot.translationY = 20f
        dialogRoot.animate().alpha(1f).translationY(0f)
            .setDuration(300).setInterpolator(DecelerateInterpolator()).start()

        // Close button
        dialog.findViewById<Button>(R.id.btnCloseLicense).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    private fun refreshList(rv: RecyclerView) {
        val accounts = session.getAccounts()
        val activeCreds = session.getCredentials()

        // Each account is an indexed list where index 0 is the server and index 1 the username, as
        // the prefill extras and removal comparison show.
        val adapter = AccountsAdapter(
            accounts      = accounts,
            activeUsername = activeCreds?.username,
            activeServer   = activeCreds?.serverUrl,
            onSwitch = { acc ->
                session.setActiveAccount(acc[0], acc[1], acc[2])
                startActivity(Intent(requireContext(), MainActivity::class.java))
                requireActivity().finish()
            },
            onEdit = { acc ->
                session.clearActiveSession()
                val intent = Intent(requireContext(), LoginActivity::class.java)
                intent.putExtra("prefill_server",   acc[0])
                intent.putExtra("prefill_username", acc[1])
                startActivity(intent)
                requireActivity().finish()
            },
            onRemove = { acc ->
                session.removeAccount(acc[0], acc[1])
                val remaining = session.getAccounts()
                val wasActive = acc[0] == activeCreds?.serverUrl &&
                                acc[1] == activeCreds?.username
                if (wasActive) {
                    // Removing the active account switches to the first remaining one, or returns
                    // to login when none remain.
                    if (remaining.isNotEmpty()) {
                        // Switch to first remaining account
                        val next = remaining[0]
                        session.setActiveAccount(next[0], next[1], next[2])
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                        requireActivity().finish()
                    } else {
                        session.clearActiveSession()
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        requireActivity().finish()
                    }
                } else {
                    // Removing an inactive account keeps this screen and rebuilds the adapter from
                    // the updated account list.
                    refreshList(rv)
                }
            }
        )
        rv.adapter = adapter
    }
}
