package com.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * A BaseAdapter over items of any type whose subclasses only create and bind their one holder
 * type; refresh redraws the whole list after add or setItems.
 */
abstract class BaseListAdapter<T : RecyclerView.ViewHolder> : BaseAdapter<Any, T>() {

    abstract fun createHolder(parent: ViewGroup, position: Int): T

    abstract fun bindHolder(holder: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = createHolder(parent, viewType)

    override fun onBindViewHolder(holder: T, position: Int) = bindHolder(holder, position)

    fun refresh() = notifyDataSetChanged()
}
