/*
 * Checks two calls that need no signed-in app. DeviceFingerprint must give the same SHA-256 hex
 * string on repeated calls, and every generated view binding must inflate its layout.
 */
package com.ralsanix.unittv

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.ralsanix.unittv.data.local.DeviceFingerprint
import com.ralsanix.unittv.databinding.DialogLicenseBinding
import com.ralsanix.unittv.databinding.DialogLinkedAccountBinding
import com.ralsanix.unittv.databinding.DialogUpdateBinding
import com.ralsanix.unittv.databinding.FragmentCardGridBinding
import com.ralsanix.unittv.databinding.FragmentDetailBinding
import com.ralsanix.unittv.databinding.FragmentHomeBinding
import com.ralsanix.unittv.databinding.FragmentListPanelBinding
import com.ralsanix.unittv.databinding.FragmentLiveTvBinding
import com.ralsanix.unittv.databinding.FragmentSettingsBinding
import com.ralsanix.unittv.databinding.ItemAccountRowBinding
import com.ralsanix.unittv.databinding.ItemCardBinding
import com.ralsanix.unittv.databinding.ItemListRowBinding
import com.ralsanix.unittv.databinding.NavItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The public calls that stand alone. */
@RunWith(RobolectricTestRunner::class)
class StandaloneTest {

    @Test
    fun deviceFingerprintIsAStableSha256() {
        val app = RuntimeEnvironment.getApplication()
        val id = DeviceFingerprint.get(app)
        // 64 lowercase hex digits are the 32 bytes of a SHA-256 digest.
        assertTrue(id, Regex("[0-9a-f]{64}").matches(id))
        // A second call on the same app must give the same value.
        assertEquals(id, DeviceFingerprint.get(app))
    }

    @Test
    fun everyBindingFindsItsLayoutAndViews() {
        // Inflating through the app theme lets layouts resolve theme attributes.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_UnitTV))
        // Each inflate binds its views and throws on a missing or mistyped one.
        DialogLicenseBinding.inflate(inflater)
        DialogLinkedAccountBinding.inflate(inflater)
        DialogUpdateBinding.inflate(inflater)
        FragmentCardGridBinding.inflate(inflater)
        FragmentDetailBinding.inflate(inflater)
        FragmentHomeBinding.inflate(inflater)
        FragmentListPanelBinding.inflate(inflater)
        FragmentLiveTvBinding.inflate(inflater)
        FragmentSettingsBinding.inflate(inflater)
        ItemAccountRowBinding.inflate(inflater)
        ItemCardBinding.inflate(inflater)
        ItemListRowBinding.inflate(inflater)
        NavItemBinding.inflate(inflater)
    }
}
