package com.obnelin.cp.account

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.cyvator.cp.R
import com.obnelin.cp.account.dialog.RechargeInputBottomPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The custom recharge amount popup: empty input is refused, a number is passed on and the popup closes. */
@RunWith(RobolectricTestRunner::class)
class RechargeInputPopupTest {

    @Test
    fun confirmsAWholeAmount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: Int? = null
        val popup = RechargeInputBottomPopup(activity)
        popup.setListener { picked = it }
        popup.show()
        val confirm = popup.findViewById<TextView>(R.id.confirmBtn)

        confirm.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(picked)
        assertTrue(popup.isShow)

        popup.findViewById<EditText>(R.id.amountEdit).setText("12")
        confirm.performClick()
        assertEquals(12, picked)
        assertFalse(popup.isShow)
    }
}
