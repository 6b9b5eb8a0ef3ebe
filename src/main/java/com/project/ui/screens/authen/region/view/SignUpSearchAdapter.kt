/*
 * Shows region search rows, each with a radio button, and clears other selections whenever one is
 * picked. allItems holds the full result set from setSearchResults, and filteredItems holds the
 * subset on screen; setFilterResults swaps only the latter. A click in a row toggles its model's
 * flag. When that turns the flag on, selectItem clears every other flag and the model is reported
 * to itemSelectedCallback.
 */
package com.project.ui.screens.authen.region.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.base.R.id.rbSignUpSearch
import com.base.R.id.tvSearchName
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.wes.ups.R

class SignUpSearchAdapter(val itemSelectedCallback: (item: SignUpSearchModel) -> Unit) :
    RecyclerView.Adapter<SignUpSearchAdapter.SearchViewHolder>() {

    private val allItems = ArrayList<SignUpSearchModel>()

    private val filteredItems = ArrayList<SignUpSearchModel>()


    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        // position is the index in filteredItems at bind time. selectItem relies on it matching
        // that list, which holds because every list change calls notifyDataSetChanged and rebinds
        // the rows.
        fun bind(signUpSearchModel: SignUpSearchModel, position: Int) {
            // The row, its text and its radio button each get the same toggle. Clicking an already
            // selected row only clears its flag, with no callback and no refresh.
            itemView.setOnClickListener {
                signUpSearchModel.isSelected = !signUpSearchModel.isSelected
                if (signUpSearchModel.isSelected) {
                    selectItem(position)
                    itemSelectedCallback(signUpSearchModel)
                }
            }
            itemView.findViewById<UPSTextView>(tvSearchName).setOnClickListener {
                signUpSearchModel.isSelected = !signUpSearchModel.isSelected
                if (signUpSearchModel.isSelected) {
                    selectItem(position)
                    itemSelectedCallback(signUpSearchModel)
                }
            }
            itemView.findViewById<RadioButton>(rbSignUpSearch).setOnClickListener {
                signUpSearchModel.isSelected = !signUpSearchModel.isSelected
                if (signUpSearchModel.isSelected) {
                    selectItem(position)
                    itemSelectedCallback(signUpSearchModel)
                }
            }
            // Refreshed on every bind from the model, so the radio state follows isSelected.
            itemView.apply {
                findViewById<RadioButton>(rbSignUpSearch).isChecked = signUpSearchModel.isSelected
                findViewById<UPSTextView>(tvSearchName).text = signUpSearchModel.itemName
            }
        }
    }

    private fun selectItem(position: Int) {
        // Keeps one selection across the full list. Both lists hold the same model objects, so
        // the flag is also seen in allItems.
        for (item in allItems) {
            item.isSelected = false
        }
        // Example: with three shown rows and position 1, the flags become false, true, false, and
        // every hidden item stays false.
        for (index in filteredItems.indices) {
            filteredItems[index].isSelected = index == position
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(parent.inflate(R.layout.item_signup_search))
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(filteredItems[position], position)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    /**
     * Returns the live list, not a copy, so the caller filters against the same objects shown
     * here.
     */
    fun getAllItems(): ArrayList<SignUpSearchModel> = allItems

    fun setSearchResults(listSearchModel: ArrayList<SignUpSearchModel>) {
        allItems.clear()
        allItems.addAll(listSearchModel)
        filteredItems.clear()
        // A new result set starts unfiltered.
        filteredItems.addAll(allItems)
        notifyDataSetChanged()
    }

    fun setFilterResults(listSearchModel: ArrayList<SignUpSearchModel>) {
        filteredItems.clear()
        filteredItems.addAll(listSearchModel)
        notifyDataSetChanged()
    }
}
