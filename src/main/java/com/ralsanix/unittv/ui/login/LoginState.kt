/*
 * The states the sign-in screen draws: Idle leaves the form as it is, Loading disables the button,
 * Error shows its message, and Success opens the main screen.
 */
package com.ralsanix.unittv.ui.login

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    data class Error(val message: String) : LoginState()
}
