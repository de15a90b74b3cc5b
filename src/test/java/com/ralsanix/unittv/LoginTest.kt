/*
 * Drives LoginActivity, reached through the app's launch intent, against the stub server. One test
 * feeds the form a series of bad cases and reads the error line each time. It then signs in
 * properly and checks what SessionManager stored. The other test starts with a saved session and
 * checks that the form is skipped. signIn returns the shown error, or an empty string, so each
 * case is a single assertEquals.
 */
package com.ralsanix.unittv

import android.view.View
import android.widget.EditText
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.ui.login.LoginActivity
import com.ralsanix.unittv.ui.main.MainActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The launcher's sign-in form, and a saved session skipping it. */
class LoginTest : AppTest() {

    /**
     * Asserts that the manifest's launch intent names LoginActivity, then starts the activity with
     * that intent.
     */
    private fun launcher(): LoginActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return start(LoginActivity::class.java, intent)
    }

    private fun LoginActivity.signIn(server: String, user: String, pass: String): String {
        findViewById<EditText>(R.id.etServer).setText(server)
        findViewById<EditText>(R.id.etUsername).setText(user)
        findViewById<EditText>(R.id.etPassword).setText(pass)
        findViewById<View>(R.id.btnLogin).performClick()
        // The progress bar hides once the state leaves Loading, so its disappearance marks the end
        // of either outcome.
        waitUntil("the sign-in to end") { !findViewById<View>(R.id.progressBar).isShown }
        val error = findViewById<View>(R.id.tvError)
        return if (error.isShown) text(error.rootView, R.id.tvError) else ""
    }

    @Test
    fun signInRejectsEachBadCaseThenStoresTheAccountAndOpensMain() {
        val login = launcher()
        assertTrue(texts(login.window.decorView).containsAll(listOf("Welcome to UnitTV", "Sign in")))

        assertEquals("Please fill in all fields", login.signIn(stub.url, "demo", ""))
        assertEquals("Server URL must start with http:// or https://", login.signIn("127.0.0.1", "demo", "demo123"))
        assertEquals("Login failed. Check your credentials.", login.signIn(stub.url, "demo", "wrong"))
        assertEquals("Account is disabled", login.signIn(stub.url, "blocked", "blocked1"))
        assertEquals("This subscription has expired. Please renew your plan.", login.signIn(stub.url, "lapsed", "lapsed1"))
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(
            "Cannot connect to server. Check the URL and your network.",
            login.signIn("http://127.0.0.1:$closedPort", "demo", "demo123")
        )
        val session = SessionManager(app)
        // This is checked only after all six rejections, so it covers every one of them.
        assertNull("a rejected sign-in stores nothing", session.getCredentials())

        // A successful sign-in shows no error line, hence the empty string.
        assertEquals("", login.signIn(stub.url, "demo", "demo123"))
        assertEquals(MainActivity::class.java.name, startedIntent(login)!!.component!!.className)
        assertTrue(login.isFinishing)
        assertEquals(stub.url, session.getCredentials()!!.serverUrl)
        // The account list holds exactly this one account, as server, user and password.
        assertEquals(listOf(listOf(stub.url, "demo", "demo123")), session.getAccounts())
        assertEquals("4102488000", session.getExpDate())
    }

    @Test
    fun savedSessionGoesStraightToMain() {
        // The session is stored before the launcher starts, so onCreate finds it straight away.
        signedIn()
        val login = launcher()
        assertEquals(MainActivity::class.java.name, startedIntent(login)!!.component!!.className)
        assertTrue(login.isFinishing)
        // findViewById gives null because setContentView never ran.
        assertNull("the form is not shown", login.findViewById<View>(R.id.btnLogin))
    }
}
