/*
 * Shows a list of strings in a RecyclerView, one item_number_step row each. The RecyclerView
 * callbacks hand off to createItemViewHolder and bindViewHolder, and the holder writes the string
 * into txtNumberStep. Each bound row view, with its position and item, is also passed to
 * BaseAdapter's bindClickListener.
 */
package com.project.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.base.adapter.BaseAdapter
import com.project.text.inflate
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_number_step.view.*

class NumberStepAdapter : BaseAdapter<String, RecyclerView.ViewHolder>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindViewHolder(holder as NumberStepViewHolder,i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, i)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): NumberStepViewHolder {
        val itemView = parent.inflate( R.layout.item_number_step)
        return NumberStepViewHolder(itemView)
    }

    fun bindViewHolder(holder: NumberStepViewHolder, i: Int) {
        // A null item becomes an empty string, so the row shows blank text and the click listener
        // receives "".
        val item = getItem(i) ?: ""
        holder.bindStep(item)
        bindClickListener(holder.itemView,i,item)
    }

    class NumberStepViewHolder(containerView:View
    ): RecyclerView.ViewHolder(containerView){
         fun bindStep(step:String){
             itemView.txtNumberStep.setText(step)
         }
    }

}
