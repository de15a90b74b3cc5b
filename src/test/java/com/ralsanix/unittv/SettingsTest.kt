/*
 * Drives the Settings section with saved accounts: the list and its active badge, switching by row
 * click, editing through a prefilled sign-in, deleting the active account, adding an account, and
 * the licence dialog. Switches and deletes are checked through the activity finishing, the
 * session's credentials and the intent it started.
 */
package com.ralsanix.unittv

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralsanix.unittv.ui.login.LoginActivity
import com.ralsanix.unittv.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Saved accounts, switch, edit, delete, add, and the licence dialog. */
class SettingsTest : AppTest() {

    /**
     * Waits for the RecyclerView to lay out rows, then returns its attached child views in order.
     */
    private fun accountRows(main: MainActivity): List<View> {
        val rv = main.findViewById<RecyclerView>(R.id.rvAccounts)
        waitUntil("the account rows") { rv.childCount > 0 }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Signs in as family, then as the default account, demo in the rows below, which is left
     * active; both stay saved.
     */
    private fun twoAccounts() = signedIn("family", "family1").also { signedIn() }

    @Test
    fun listsAccountsWithTheActiveBadgeAndSwitches() {
        val session = twoAccounts()
        val main = section(R.id.navSettings)
        val rows = accountRows(main)
        assertEquals(listOf("family", "demo"), rows.map { text(it, R.id.tvUsername) })
        // Only the second row, the active demo account, shows the badge.
        assertEquals(listOf(false, true), rows.map { it.findViewById<View>(R.id.tvActiveBadge).isShown })

        rows[0].performClick()
        waitUntil("the switch") { main.isFinishing }
        assertEquals("family", session.getCredentials()!!.username)
        // A switch restarts MainActivity for the new account.
        assertEquals(MainActivity::class.java.name, startedIntent(main)!!.component!!.className)
    }

    @Test
    fun editOpensSignInPrefilled() {
        twoAccounts()
        val main = section(R.id.navSettings)
        accountRows(main)[1].findViewById<View>(R.id.btnEdit).performClick()
        val edit = startedIntent(main)!!
        assertEquals(LoginActivity::class.java.name, edit.component!!.className)
        val login = start(LoginActivity::class.java, edit)
        assertEquals(stub.url, login.findViewById<EditText>(R.id.etServer).text.toString())
        assertEquals("demo", login.findViewById<EditText>(R.id.etUsername).text.toString())
    }

    @Test
    fun deletingTheActiveAccountSwitchesToTheNextThenSignsOut() {
        val session = twoAccounts()
        var main = section(R.id.navSettings)
        // Deleting the active demo account makes family, the one left, active.
        accountRows(main)[1].findViewById<View>(R.id.btnDelete).performClick()
        waitUntil("the switch") { main.isFinishing }
        assertEquals("family", session.getCredentials()!!.username)
        assertEquals(listOf("family"), session.getAccounts().map { it[1] })

        main = section(R.id.navSettings)
        // With the last account deleted there is nothing to switch to, so the session signs out
        // and Login opens.
        accountRows(main)[0].findViewById<View>(R.id.btnDelete).performClick()
        waitUntil("the sign-out") { main.isFinishing }
        assertNull(session.getCredentials())
        assertEquals(LoginActivity::class.java.name, startedIntent(main)!!.component!!.className)
    }

    @Test
    fun addAccountSignsOutToTheFormAndLicenceDialogShowsTheLicence() {
        val session = signedIn()
        session.saveLicense("viewer@example.com", "KEY-123", "yearly", "2031-05-20T12:00:00.000Z")
        val main = section(R.id.navSettings)
        main.findViewById<View>(R.id.btnViewLicense).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The plan name is capitalised, and the ISO timestamp is shown as day, month name and
        // year.
        assertEquals("Yearly - 20 May 2031", text(dialog, R.id.tvLicenseType))
        assertEquals("viewer@example.com", text(dialog, R.id.tvLicenseEmail))
        assertEquals("KEY-123", text(dialog, R.id.tvLicenseKey))

        main.findViewById<View>(R.id.btnAddAccount).performClick()
        assertEquals(LoginActivity::class.java.name, startedIntent(main)!!.component!!.className)
        // Add account signs out to the form yet keeps the saved account.
        assertFalse(session.isLoggedIn())
        assertEquals(1, session.getAccounts().size)
    }
}
