/*
 * Hands the sign-in fields to LoginViewModel and redraws the form from each loginState value. The
 * form is only inflated when checkExistingSession finds nothing. Success, like an existing
 * session, starts MainActivity and finishes this activity.
 */
package com.ralsanix.unittv.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.ralsanix.unittv.R
import com.ralsanix.unittv.ui.main.MainActivity

/**
 * The launcher. A stored session goes straight on to the main screen; otherwise the sign-in form
 * shows, prefilled from Settings' Edit through the prefill_server and prefill_username extras.
 */
class LoginActivity : FragmentActivity() {

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This check runs before setContentView, so a stored session never inflates the form;
        // LoginTest relies on btnLogin being absent then.
        if (viewModel.checkExistingSession() != null) {
            openMain()
            return
        }
        setContentView(R.layout.activity_login)

        val etServer = findViewById<EditText>(R.id.etServer)
        val etUsername = findViewById<EditText>(R.id.etUsername)
        val etPassword = findViewById<EditText>(R.id.etPassword)
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val tvError = findViewById<TextView>(R.id.tvError)

        // Only the server and username are prefilled, so the password must always be typed again.
        intent.getStringExtra("prefill_server")?.let { etServer.setText(it) }
        intent.getStringExtra("prefill_username")?.let { etUsername.setText(it) }

        // Server and username are trimmed, but the password goes as typed, so any leading or
        // trailing spaces in it are kept.
        btnLogin.setOnClickListener {
            viewModel.login(
                etServer.text.toString().trim(),
                etUsername.text.toString().trim(),
                etPassword.text.toString()
            )
        }

        // Each state sets every widget, so a Loading or Error left from an earlier attempt never
        // lingers. For example, Error after Loading hides the spinner, enables the button and
        // shows the message.
        viewModel.loginState.observe(this) { state ->
            val loading = state is LoginState.Loading
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            btnLogin.isEnabled = !loading
            btnLogin.setText(if (loading) R.string.login_loading else R.string.login_button)
            tvError.visibility = if (state is LoginState.Error) View.VISIBLE else View.GONE
            when (state) {
                is LoginState.Error -> tvError.text = state.message
                is LoginState.Success -> openMain()
                else -> {}
            }
        }
    }

    /**
     * finish takes the login screen out of the task, so Back from the main screen does not return
     * to it.
     */
    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
