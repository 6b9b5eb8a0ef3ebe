/*
 * Wraps an AppRecyclerView, built in code, inside a SwipeRefreshLayout. Both constructors run
 * init. It makes this layout its own refresh listener and creates the list with id
 * R.id.recyclerView. It also relays the list's scroll-start, scrolled and scroll-end events to an
 * optional AppScrollListener, then adds the list as a child. The setters below pass the layout
 * manager, adapter and empty view to that list, and a pull gesture runs the stored refresh lambda.
 */
package com.base.views.pullrefreshview

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R

class AppPullRefreshLayout: SwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Assigned in init, which every constructor calls, so the setters below can use it right after
     * construction.
     */
    lateinit var recyclerView: AppRecyclerView

    /**
     * Read on each scroll callback, so a listener set later still gets later events; while it is
     * null, events are dropped.
     */
    private var onAppScrollListener : AppScrollListener? = null
    fun setOnAppScrollListener(listener: AppScrollListener) { onAppScrollListener = listener }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context){

        // Routes pull-to-refresh gestures into onRefresh below.
        this.setOnRefreshListener(this)

        recyclerView = AppRecyclerView(context)
        recyclerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.id = R.id.recyclerView
        recyclerView.setHasFixedSize(false)

        this.recyclerView.addOnScrollListener(object : OnAppRecyclerScrollListener() {
            override fun onScrollStart(recyclerView: RecyclerView) {
                super.onScrollStart(recyclerView)
                if(onAppScrollListener != null){
                    onAppScrollListener?.onScrollStart(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                super.onScrolled(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount)
                if(onAppScrollListener != null){
                    onAppScrollListener?.onScrolled(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount)
                }
            }

            override fun onScrollEnd(recyclerView: RecyclerView) {
                super.onScrollEnd(recyclerView)
                if(onAppScrollListener != null){
                    onAppScrollListener?.onScrollEnd(recyclerView)
                }
            }
        })


        this.addView(recyclerView)
    }


    fun setLayoutManager(layout : RecyclerView.LayoutManager){
        // Assigns only when the given manager is not equal to the current one; Kotlin != compares
        // with equals.
        if(this.recyclerView.layoutManager != layout)
            this.recyclerView.layoutManager = layout
    }


    fun setEmptyView(emptyView: View){
        this.recyclerView.setEmptyView(emptyView)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>){
        this.recyclerView.adapter = adapter
    }

    private lateinit var refreshAction : ()->Unit
    fun setOnAppRefresh(appRefresh : ()->Unit){
        this.refreshAction = appRefresh
    }
    override fun onRefresh() {
        // Pulls made before setOnAppRefresh do nothing; the isInitialized check stops the lateinit
        // read from throwing UninitializedPropertyAccessException.
        if(this::refreshAction.isInitialized){
            this.refreshAction.invoke()
        }
    }
}
