/*
 * Keeps a RecyclerView adapter's list of K items and an optional click callback that subclasses
 * attach to row views through bindClickListener. Item count and lookup read that same list.
 */
package com.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

@Suppress("LeakingThis")
abstract class BaseAdapter<K, T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {


    private var items = ArrayList<K>()

    private var clickListener: ((pos: Int, item: K?) -> Unit)? = null

    protected fun getClickListener() = clickListener

    fun setOnItemClickListener(click: (pos: Int, item: K?) -> Unit) {
        clickListener = click
    }

    fun addAll(elements: Collection<K>) {
        items.addAll(elements)
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun setItems(element: ArrayList<out K>) {
        // Stores the caller's list itself, not a copy, so later changes to that list show here.
        items = element as ArrayList<K>
        notifyDataSetChanged()
    }

    fun add(o: K): Boolean {
        // Unlike addAll and setItems, this does not notify, so the caller must.
        return items.add(o)
    }

    fun getItems(): ArrayList<K> {
        return items
    }

    fun getItem(i: Int): K? {
        if (i >= items.size) return null
        return getItems()[i]
    }

    override fun getItemCount() = getItems().size

    fun bindClickListener(view: View, position: Int, item: K?) {
        view.setOnClickListener(object : View.OnClickListener {
            override fun  onClick(clickedView: View?) {
                // Position and item are fixed at bind time, but the listener is read at click
                // time, so a listener set after binding still fires.
                getClickListener()?.let { it(position, item) }
            }
        })
    }
}
