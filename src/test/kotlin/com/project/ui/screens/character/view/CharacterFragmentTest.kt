/*
 * Drives the character screen in a Robolectric home activity against the backend stub, for a
 * stored login on the unpaid plan. Each row's state is read from its action button's label, and
 * the whole list is compared before and after each purchase step. The same locked row is clicked
 * twice: first the confirm dialog is cancelled, then it is confirmed. Every click is followed by
 * idle() so that the dialog and the list update before the next lookup.
 */
package com.project.ui.screens.character.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.customview.ConfirmBuyCharacterDialog
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H13: the character screen (drawer 7): the free character in use, unlocking another. */
@RunWith(RobolectricTestRunner::class)
class CharacterFragmentTest : BackendTest() {

    @Test
    fun aLockedCharacterIsUnlockedAfterConfirmingAndTakesTheFreeOnesPlace() {
        AppStart.storeLogin("0938001301", "secret")
        val home = AppStart.home(paid = false)
        Screens.openDrawerItem(home, R.id.itemMenuCharacter)
        val list = Screens.shown<CharacterFragment>(home)!!.view!!.findViewById<RecyclerView>(R.id.rvCharacter)
        // Row 0 is the character already in use and rows 1 to 3 show prices, so row 1 is the
        // cheapest locked character and the one bought below.
        assertEquals(listOf("Đang dùng", "200 xu", "500 xu", "1,000 xu"), actions(list))

        // Cancelling the purchase leaves the character locked.
        Screens.rows(list)[1].findViewById<View>(R.id.btnItemAction).performClick()
        // Without idle() the dialog is not attached yet, shown<> returns null and the !! throws.
        idle()
        Screens.shown<ConfirmBuyCharacterDialog>(home)!!.view!!.findViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertNull(Screens.shown<ConfirmBuyCharacterDialog>(home))
        // Row 1 still shows its price after the cancel, so nothing was bought.
        assertEquals("200 xu", actions(list)[1])

        // Confirming unlocks it and puts it in use.
        Screens.rows(list)[1].findViewById<View>(R.id.btnItemAction).performClick()
        idle()
        Screens.shown<ConfirmBuyCharacterDialog>(home)!!.view!!.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        // After the purchase, row 0 loses its in-use label to "Chọn" and row 1 takes it, while
        // rows 2 and 3 keep their prices.
        assertEquals(listOf("Chọn", "Đang dùng", "500 xu", "1,000 xu"), actions(list))
    }

    /**
     * Reads every row's button text in adapter order, so it can be compared as a whole list.
     */
    private fun actions(list: RecyclerView) =
            Screens.rows(list).map { it.findViewById<TextView>(R.id.btnItemAction).text.toString() }
}
