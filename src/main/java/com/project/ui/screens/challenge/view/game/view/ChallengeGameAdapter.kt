/*
 * Feeds ItemChallenge rows into a RecyclerView using the item_challenge layout, where `selected`
 * marks a locked row and `completed` marks the one row whose start panel is expanded. Rows stay
 * empty until updateItems is called; in trailer-package mode it locks every row after the first.
 * Tapping a locked row hands it to the isLock callback. Tapping an unlocked row toggles its panel,
 * closing any other open panel first, then rebinds the whole list. The play buttons pass the bound
 * item and its position to the playVocabulary or playGrammar callback.
 */
package com.project.ui.screens.challenge.view.game.view

import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.graphics.Palette
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.R.id as ViewIds
import com.base.util.loadImage
import com.project.text.collapse
import com.project.text.expand
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.challenge.view.game.model.ItemChallenge
import com.wes.ups.R

/*******************************************************************************
 * Filename:	ChallengeGameAdapter
 * ---------------------------------------------------------------------------
 * adapter class for the list of unit challenges
 *******************************************************************************/
class ChallengeGameAdapter constructor(val playVocabulary: (ItemChallenge, Int) -> Unit,
                                       val playGrammar: (ItemChallenge, Int) -> Unit,
                                       val isLock: (item: ItemChallenge) -> Unit) : RecyclerView.Adapter<ChallengeGameAdapter.ItemHolder>() {

    /**
     * In trailer mode the incoming items are appended here; otherwise this field takes the
     * caller's list object itself.
     */
    private var listData = ArrayList<ItemChallenge>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_challenge, parent, false)

        return ItemHolder(rootView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(listData[position], position)

        // The listener looks up listData[position] only when it is clicked, using the position
        // captured at bind time; notifyDataSetChanged rebinds every row, so the captured positions
        // are refreshed after each change.
        holder.itemView.setOnClickListener {
            // A locked row never changes its own expansion state; it only reports itself through
            // isLock.
            if(listData[position].selected) {
                isLock(listData[position])
            } else {
                if (listData[position].completed) {
                    listData[position].completed = false
                } else {
                    // Example: with row 2 open, tapping row 4 clears every completed flag, sets
                    // row 4 to true, and the full rebind collapses row 2 and expands row 4.
                    resetChallengeSelection()
                    listData[position].completed = true
                }

                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = listData.size

    fun updateItems(list: ArrayList<ItemChallenge>) {
        // Example: in trailer mode, a list of five items keeps index 0 as given and sets selected
        // = true on indices 1 to 4, so four of the five rows show the lock.
        if(UserPreferences.getInstance().trailerPackage)
        {
            // only the first challenge stays unlocked
            for ((index, value) in list.withIndex()) {
                if(index == 0)
                    listData.add(value)
                else
                {
                    value.selected = true
                    listData.add(value)
                }
            }
        }
        else{
            listData = list
        }
        notifyDataSetChanged()
    }

    private fun resetChallengeSelection() {
        for (item in listData) {
            item.completed = false
        }
    }

    inner class ItemHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ItemChallenge, position: Int) {
            val imgGame: ImageView = itemView.findViewById(ViewIds.imgGame) as ImageView
            imgGame.let {
                it.loadImage(item.imageUrl, R.drawable.interior)
            }

            // The palette is built at once from the bitmap the ImageView holds at this moment, and
            // the cast needs that drawable to be a BitmapDrawable.
            val drawable: BitmapDrawable = itemView.findViewById<ImageView>(ViewIds.imgGame).drawable as BitmapDrawable
            val palette = Palette.from(drawable.bitmap).generate()
            val swatch = palette.dominantSwatch

            // Locked rows get the lock icon and the fixed unit_trans scrim colour, and the palette
            // colour is ignored for them.
            if(item.selected)
            {
                itemView.findViewById<ImageView>(ViewIds.imvLock).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(ViewIds.frameScrim).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.unit_trans))
            }
            else{
                itemView.findViewById<ImageView>(ViewIds.imvLock).visibility = View.GONE
                // With no dominant swatch, an unlocked row keeps whatever scrim background it
                // already had.
                if(swatch != null){
                    if(itemView.findViewById<FrameLayout>(ViewIds.frameScrim).background != null){
                        itemView.findViewById<FrameLayout>(ViewIds.frameScrim).background?.alpha = 127 //50% transparent
                    }
                    itemView.findViewById<FrameLayout>(ViewIds.frameScrim).setBackgroundColor(swatch.rgb)
                }
            }

            itemView.findViewById<UPSTextView>(ViewIds.unitName).text = item.unitName
            itemView.findViewById<UPSTextView>(ViewIds.challengeName).text = item.challengeName
            // Expansion follows `completed`, so after a rebind only the row chosen in the click
            // handler is open.
            if (item.completed) {
                itemView.findViewById<LinearLayout>(ViewIds.startChallenge).expand()
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.startChallenge).collapse()
            }

            itemView.findViewById<ImageView>(ViewIds.imgGame).alpha = 0.6f

            // Listeners are set again on every bind, so a recycled holder always reports its
            // current item and position.
            itemView.findViewById<UPSButton>(ViewIds.playVocabulary).setOnClickListener {
                playVocabulary(item, position)
            }

            itemView.findViewById<UPSButton>(ViewIds.playGrammar).setOnClickListener {

                playGrammar(item, position)
            }

            // Example: grade 2 hides the grammar section, and grades 3 and above show it.
            if(UserPreferences.getInstance().currentGrade < 3)
                itemView.findViewById<LinearLayout>(ViewIds.ln_challenge_grammar).visibility = View.GONE
            else
                itemView.findViewById<LinearLayout>(ViewIds.ln_challenge_grammar).visibility = View.VISIBLE

        }
    }
}
