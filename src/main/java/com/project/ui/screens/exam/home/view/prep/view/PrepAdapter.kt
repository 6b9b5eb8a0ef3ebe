/*
 * Shows prep exam types as an accordion list, where expanding one row collapses all the others and
 * reveals that row's note and practice options. setData fills the list and, for a trial package,
 * locks every type after the first. onBindViewHolder binds each row and handles a tap by toggling
 * expansion, or by calling isLock for a locked row. The note and practice buttons pass the row's
 * item to the owner's callbacks, and the owner decides where to navigate.
 */
package com.project.ui.screens.exam.home.view.prep.view

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R as ViewIds
import com.project.text.collapse
import com.project.text.expand
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.home.view.prep.model.PrepExamType
import com.wes.ups.R

class PrepAdapter(val onNoteClick: (item: PrepExamType) -> Unit,
                  val onPracticeClick: (position: Int, typeName: String, typeId: String, sequence: Int) -> Unit,
                  val isLock: () -> Unit) : RecyclerView.Adapter<PrepAdapter.PrepViewHolder>() {

    /**
     * Both bind and the click handlers read the expanded and checked flags from this list, so the
     * state survives when a row is rebound.
     */
    private var listData = arrayListOf<PrepExamType>()

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): PrepViewHolder {
        val view = LayoutInflater.from(viewgroup.context).inflate(R.layout.item_prep, viewgroup, false)
        return PrepViewHolder(view)
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: PrepViewHolder, position: Int) {
        holder.bind(listData[position], position)
        // The listener captures the bind-time position, which stays valid here because every
        // change goes through notifyDataSetChanged.
        holder.itemView.setOnClickListener {
            // A checked item counts as locked, so tapping it calls isLock instead of toggling it.
            if (listData[position].checked) isLock.invoke()
            else {
                if (listData[position].expanded) listData[position].expanded = false
                else {
                    // Resetting before expanding keeps a single row open: if row 1 is open and row
                    // 3 is tapped, row 1 becomes false and row 3 becomes true.
                    resetExpanded()
                    listData[position].expanded = true
                }
                // A full refresh rebinds every row, so the rows that just collapsed also run
                // collapse() in bind.
                notifyDataSetChanged()
            }
        }
    }

    fun resetExpanded() {
        for (index in 0 until listData.size) listData[index].expanded = false
    }

    inner class PrepViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: PrepExamType, position: Int) {
            // Positions past the icon list reuse its last icon: with nine icons, position 9 gets
            // listImage[8].
            if (position < listImage.size)
                itemView.findViewById<ImageView>(ViewIds.id.icPrep).setImageResource(listImage[position])
            else itemView.findViewById<ImageView>(ViewIds.id.icPrep).setImageResource(listImage[listImage.size - 1])
            // The title is formatted with the 1-based row number and the type name, so position 0
            // shows number 1.
            val preceding = itemView.resources.getString(R.string.title_prep_type, position + 1, item.typeName)
            val spannableTypeName = SpannableString(preceding)
            // The span runs from index 0 to 7 (end exclusive), so it colours the first seven
            // characters of the formatted title.
            spannableTypeName.setSpan(
                    ForegroundColorSpan(Color.parseColor("#4553B7")),
                    0,
                    7,
                    0
            )
            itemView.findViewById<UPSTextView>(ViewIds.id.typePrep).setText(spannableTypeName)
            itemView.findViewById<UPSTextView>(ViewIds.id.prepDescription).text = item.description

            // Expand or collapse for Layout
            if (listData[position].expanded) {
                itemView.findViewById<ImageView>(ViewIds.id.expand).setImageResource(R.drawable.ic_arrow_bot)
                itemView.findViewById<LinearLayout>(ViewIds.id.layoutOptionPrep).expand()
            } else {
                itemView.findViewById<ImageView>(ViewIds.id.expand).setImageResource(R.drawable.ic_right_arrow_purple)
                itemView.findViewById<LinearLayout>(ViewIds.id.layoutOptionPrep).collapse()
            }

            // Click the button
            itemView.findViewById<RelativeLayout>(ViewIds.id.layoutPrepNote).setOnClickListener {
                onNoteClick.invoke(item)
            }

            itemView.findViewById<RelativeLayout>(ViewIds.id.practice).setOnClickListener {
                // The position passed here is 0-based; the fragment adds 1 before opening the
                // practice screen.
                onPracticeClick.invoke(position, item.typeName, item.typeId, item.sequenceNo)
            }
        }
    }

    /**
     * In trial mode the items are added to the adapter's own list and every index above 0 is
     * marked checked. Otherwise the adapter takes the given list reference as its own.
     */
    fun setData(list: ArrayList<PrepExamType>) {
        // Trial package: only the first type stays unlocked
        if (UserPreferences.getInstance().trailerPackage) {
            list.forEachIndexed { index, prepExamType ->
                if (index == 0) listData.add(prepExamType)
                else {
                    prepExamType.checked = true
                    listData.add(prepExamType)
                }
            }
        } else listData = list
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Icons are picked by row position, so their order must match the order of the types
         * returned by the api.
         */
        val listImage = arrayListOf(R.drawable.ic_stress, R.drawable.ic_type_pronunciation,
                R.drawable.ic_type_rewrite, R.drawable.ic_type_speak,
                R.drawable.ic_find_wrong_answer, R.drawable.ic_find_same_character,
                R.drawable.ic_find_same_character, R.drawable.ic_write,
                R.drawable.ic_choice_right_answer)
    }
}
