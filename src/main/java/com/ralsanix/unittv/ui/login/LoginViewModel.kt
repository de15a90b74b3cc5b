/*
 * Validates login form input, checks the credentials against the server in the background and
 * exposes the outcome as LiveData state for the UI. login rejects blank fields or a URL without an
 * http/https prefix at once, then sets Loading and launches a coroutine on viewModelScope that
 * authenticates and inspects the returned user info. Only an active, unexpired account has its
 * credentials and expiry stored in SessionManager before Success is posted; every other path ends
 * in an Error carrying a user-facing message. checkExistingSession just returns what
 * SessionManager currently holds.
 */
package com.ralsanix.unittv.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.XtreamCredentials
import com.ralsanix.unittv.data.network.ApiClient
import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val sessionManager = SessionManager(application)
    /**
     * Starts as Idle so observers get a defined state before any attempt; only this class writes
     * it.
     */
    private val _loginState = MutableLiveData<LoginState>(LoginState.Idle)
    val loginState: LiveData<LoginState> = _loginState

    fun checkExistingSession(): XtreamCredentials? = sessionManager.getCredentials()

    /**
     * Sets value directly rather than posting it, so it must be called on the main thread.
     */
    fun login(serverUrl: String, username: String, password: String) {
        if (serverUrl.isBlank() || username.isBlank() || password.isBlank()) {
            _loginState.value = LoginState.Error("Please fill in all fields")
            return
        }
        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            _loginState.value = LoginState.Error("Server URL must start with http:// or https://")
            return
        }

        _loginState.value = LoginState.Loading

        viewModelScope.launch {
            try {
                val service  = ApiClient.getService(serverUrl)
                val response = service.authenticate(username, password)
                if (response.isSuccessful) {
                    val body     = response.body()
                    val userInfo = body?.userInfo

                    if (userInfo == null) {
                        _loginState.value = LoginState.Error("Invalid server response")
                        return@launch
                    }

                    // Disabled account
                    if (userInfo.status == "Disabled") {
                        _loginState.value = LoginState.Error("Account is disabled")
                        return@launch
                    }

                    // Expired subscription
                    if (userInfo.expDate != null) {
                        // expDate is in seconds and is scaled to milliseconds; for example, "100"
                        // becomes 100000 ms, far before now, so the login is refused. A
                        // non-numeric value yields null and skips this check, but it is still
                        // saved below.
                        val expSecs = userInfo.expDate.toLongOrNull()
                        if (expSecs != null && expSecs * 1000L < System.currentTimeMillis()) {
                            _loginState.value = LoginState.Error("This subscription has expired. Please renew your plan.")
                            return@launch
                        }
                    }

                    // Save credentials
                    sessionManager.saveCredentials(
                        XtreamCredentials(serverUrl, username, password)
                    )
                    // Both saves happen before Success, so a screen reacting to Success can read
                    // them through checkExistingSession.
                    sessionManager.saveAccount(serverUrl, username, password)
                    userInfo.expDate?.let { sessionManager.saveExpDate(it) }
                    _loginState.value = LoginState.Success
                } else {
                    // Any unsuccessful HTTP status lands here without the body being read.
                    _loginState.value = LoginState.Error("Login failed. Check your credentials.")
                }
            } catch (e: Exception) {
                // Catches failures from building the service or from the network call, such as an
                // unreachable host.
                _loginState.value = LoginState.Error("Cannot connect to server. Check the URL and your network.")
            }
        }
    }
}
