/*
 * Feeds a RecyclerView with unit cards: setUnits stores the list, marking units locked when both
 * the trailer-package preference and the decorate flag are on, and then triggers a full rebind.
 * Each UnitViewHolder fills one card from its ItemUnit. A tapped card reports its unit and adapter
 * position through the onItemClick callback passed to the constructor. Locked cards show a lock
 * icon over a unit_trans overlay, while unlocked cards get an overlay colour picked by position
 * from colorList.
 */
package com.project.ui.screens.study.home.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.study.home.model.ItemUnit
import com.wes.ups.R
import io.netopen.hotbitmapgg.library.view.RingProgressBar

class UnitAdapter(val onItemClick: (ItemUnit, Int) -> Unit) :
    RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    /**
     * Holds whichever list setUnits last produced; in the non-decorating branch this is the
     * caller's own list object, not a copy.
     */
    private var units = ArrayList<ItemUnit>()
    /**
     * Index of the one unit left unlocked when locking applies; nothing in this class changes it,
     * so it stays 0 and only the first unit stays open.
     */
    private var unlockedIndex = 0
    /**
     * Overlay colours for unlocked cards, picked cyclically by adapter position in bind.
     */
    val colorList = arrayListOf(
        R.color.bg_unit_first,
        R.color.bg_unit_second,
        R.color.bg_unit_third,
        R.color.bg_unit_fourth,
        R.color.bg_unit_fifth,
        R.color.bg_unit_sixth,
        R.color.bg_unit_seventh,
        R.color.bg_unit_eighth,
        R.color.bg_unit_ninth,
        R.color.bg_unit_ten,
        R.color.bg_unit_eleven,
        R.color.bg_unit_twelve,
        R.color.bg_unit_thirteen,
        R.color.bg_unit_fourth, R.color.bg_unit_fifteen
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        return UnitViewHolder(parent.inflate(R.layout.item_unit))
    }

    override fun getItemCount(): Int {
        return units.size
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bind(units[position], position)
    }

    fun setUnits(listUnit: ArrayList<ItemUnit>, needDecorateLock: Boolean = true) {
        // Locking needs both the trailerPackage preference and needDecorateLock; if either is
        // false, the list is used as it is.
        if (UserPreferences.getInstance().trailerPackage && needDecorateLock) {
            // Every unit except the one at unlockedIndex is shown locked
            units = ArrayList()
            listUnit.forEachIndexed { index, element ->
                if (index == unlockedIndex) {
                    units.add(element)
                } else {
                    // Sets the flag on the caller's ItemUnit objects themselves, and no code here
                    // clears it, so a unit locked once stays locked in later setUnits calls that
                    // skip decoration.
                    element.isLocked = true
                    units.add(element)
                }
            }
        } else {
            units = listUnit
        }
        // Refreshes the whole list, since the backing list may have been replaced entirely.
        notifyDataSetChanged()
    }

    inner class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sets every view on each call because holders are recycled; both lock branches set the
         * icon visibility and the overlay colour, so nothing carries over from the unit bound
         * before.
         */
        fun bind(unit: ItemUnit, position: Int) {
            itemView.findViewById<ImageView>(ViewIds.imgCourse).loadImage(
                unit.imageDescription,
                R.drawable.img_course_1
            )
            itemView.setOnClickListener {
                // The position is captured at bind time, so the callback receives the position as
                // of this holder's last bind.
                onItemClick(unit, position)
            }

            val textBottom = String.format(itemView.context.getString(R.string.item_unit_text_bottom), 10, 10, 10)
            val progress = String.format(itemView.context.getString(R.string.unit_progress), 50)
            itemView.findViewById<UPSTextView>(ViewIds.tvUnitBottom).text = textBottom
            itemView.findViewById<UPSTextView>(ViewIds.tvProgress).text = progress
            itemView.findViewById<UPSTextView>(ViewIds.tvUnitDescription).text = unit.description
            itemView.findViewById<UPSTextView>(ViewIds.tvUnitTitle).text = unit.unitTitle
            itemView.findViewById<UPSTextView>(ViewIds.tvUnitNumber).text = unit.unitName
            itemView.findViewById<RingProgressBar>(ViewIds.prUnit).progress = 50
            // The overlay stays at half opacity in both branches below; only its colour differs.
            itemView.findViewById<View>(ViewIds.blurImage).alpha = 0.5f

            if (unit.isLocked) {
                itemView.findViewById<ImageView>(ViewIds.imvLock).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.blurImage).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.unit_trans
                    )
                )
            } else {
                itemView.findViewById<ImageView>(ViewIds.imvLock).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.blurImage).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        colorList[position % colorList.size]
                    )
                )
            }
        }
    }
}
