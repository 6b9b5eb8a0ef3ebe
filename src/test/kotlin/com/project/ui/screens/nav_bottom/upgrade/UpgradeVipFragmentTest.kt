/*
 * Takes a trial account through buying a VIP plan up to placing an order. The first row with
 * btnBuy1 opens PayStep1Fragment with the plan's name and total, the payment step picks
 * rd_thanh_toan, and PayStepThreeFragment collects delivery details. The order is sent only once
 * the name is filled. The server must then hold exactly one order for the user with the pay type,
 * name and address given, the screen must return to HomeFragment with the order_ss toast, and the
 * account must still be outside the paid set. Screens.shown looks up each step's fragment after an
 * idle.
 */
package com.project.ui.screens.nav_bottom.upgrade

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.screens.home.view.HomeFragment
import com.project.ui.screens.nav_bottom.pay.view.PayStep1Fragment
import com.project.ui.screens.nav_bottom.pay.view.PayStep2Fragment
import com.project.ui.screens.nav_bottom.pay.view.PayStepThreeFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.courses
import stubserver.home

/** Job H7: upgrade to VIP: a plan, the payment steps, and the order sent (no payment is made). */
@RunWith(RobolectricTestRunner::class)
class UpgradeVipFragmentTest : BackendTest() {

    @Test
    fun aPlanLeadsThroughThePaymentStepsToAnOrderOnTheServer() {
        AppStart.storeLogin("0938000701", "secret")
        val userId = server.account("0938000701")!!.userId
        val home = AppStart.home(paid = false)
        home.findViewById<View>(R.id.btnUpgrader).performClick()
        idle()

        val upgrade = Screens.shown<UpgradeVipFragment>(home)!!
        val plans = Screens.rows(upgrade.view!!.findViewById<RecyclerView>(R.id.listUpgrade))
        // Only rows with btnBuy1 are bought this way; the first such row is the plan whose name
        // and total are checked next.
        plans.first { it.findViewById<View>(R.id.btnBuy1) != null }.findViewById<View>(R.id.btnBuy1).performClick()
        idle()

        val step1 = Screens.shown<PayStep1Fragment>(home)!!.view!!
        assertEquals("1 năm", step1.findViewById<TextView>(R.id.txtName).text.toString())
        // The total is shown with a dot as the thousands separator, followed by the currency code.
        assertEquals("380.000 VND", step1.findViewById<TextView>(R.id.total).text.toString())
        step1.findViewById<View>(R.id.btnThanhToan).performClick()
        idle()
        // Choosing this payment option moves on to PayStepThreeFragment, looked up after the idle.
        Screens.shown<PayStep2Fragment>(home)!!.view!!.findViewById<View>(R.id.rd_thanh_toan).performClick()
        idle()

        // Delivery needs the name first: nothing is sent without it.
        val step3 = Screens.shown<PayStepThreeFragment>(home)!!.view!!
        step3.findViewById<View>(R.id.btnOrder).performClick()
        idle()
        // A refused order shows as an error set on the full-name field.
        assertNotNull(step3.findViewById<EditText>(R.id.edtFullName).error)
        // No order exists for the user yet, so the empty name stopped the request before it
        // reached the server.
        assertNull(server.courses.orders[userId])

        // Fills every delivery field, so the second click sends a complete form.
        mapOf(R.id.edtFullName to "Nguyen Van A", R.id.edtPhone to "0938000701", R.id.edtCity to "Ha Noi",
                R.id.edtDistrict to "Ba Dinh", R.id.edtVillage to "Kim Ma", R.id.edtAddress to "1 Kim Ma")
                .forEach { (id, text) -> step3.findViewById<EditText>(id).setText(text) }
        step3.findViewById<View>(R.id.btnOrder).performClick()
        // Waits until home is shown and step three is gone, which marks the end of the order flow.
        await { Screens.shown<HomeFragment>(home) != null && Screens.shown<PayStepThreeFragment>(home) == null }

        // single also fails if the refused click had sent an order, so this checks that exactly
        // one order arrived.
        val order = server.courses.orders.getValue(userId).single()
        // The order's payType of 2 and the address are read from the JSON fields the server
        // stored.
        assertEquals(2, order.get("payType").asInt)
        assertEquals("Nguyen Van A", order.get("fullName").asString)
        assertEquals("1 Kim Ma", order.get("address").asString)
        // ShadowToast returns the text of the latest toast, which must be the order_ss string.
        assertEquals(home.getString(R.string.order_ss), ShadowToast.getTextOfLatestToast())
        // An order is not a payment: the account stays on the trial.
        assertFalse(userId in server.home.paidUsers)
    }
}
