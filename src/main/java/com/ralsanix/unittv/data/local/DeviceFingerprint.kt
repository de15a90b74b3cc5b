/*
 * Builds a device identifier as the SHA-256 hex digest of the Android ID, model and manufacturer.
 */
package com.ralsanix.unittv.data.local

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

object DeviceFingerprint {

    @SuppressLint("HardwareIds")
    fun get(context: Context): String {
        // Without an Android ID, devices of the same model and manufacturer share one fingerprint.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"

        // Combina el ANDROID_ID con el modelo y el fabricante del dispositivo
        val base = "$androidId-${Build.MODEL}-${Build.MANUFACTURER}"

        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(base.toByteArray(Charsets.UTF_8))
        // Each byte becomes two hex digits, e.g. -1 as ff, giving 64 characters.
        return hash.joinToString("") { "%02x".format(it) }
    }
}
