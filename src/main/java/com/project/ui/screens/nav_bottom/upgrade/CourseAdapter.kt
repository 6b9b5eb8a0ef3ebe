/*
 * Builds a fixed five-row upgrade list: an add-ID button, an eight-hour countdown, a swipeable
 * description pager, three buy buttons and a detail row. getItemViewType returns the position
 * itself, so onCreateViewHolder picks the layout and holder by position, and onBindViewHolder can
 * cast by position to the matching holder. Taps go to the host's Listener, and the FragmentManager
 * is only passed on to the description pager.
 */
package com.project.ui.screens.nav_bottom.upgrade

import android.os.CountDownTimer
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.rd.PageIndicatorView
import com.wes.ups.R

/**
 * listener is a var, and the click lambdas read it when a click happens, so a replaced listener
 * also gets clicks from rows bound earlier.
 */
class CourseAdapter(val fragmentManager : FragmentManager?, var listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onAddIdClicked()

        fun onPlanSelected(plan: Int)
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(container.context)
        // Any viewType other than 0–3 gets the detail layout, and since the view type equals the
        // position, only position 4 reaches it.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_id_course, container, false)
                AddIdViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.item_time_course, container, false)
                TimerViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_description, container, false)
                PagerViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_buy_course, container, false)
                BuyViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_detail_course, container, false)
                DetailViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // These casts hold only while getItemViewType returns the position; otherwise a holder
        // built for one row could reach another row's branch and throw ClassCastException.
        when (position) {
            0 -> {
                val addIdViewHolder = viewHolder as AddIdViewHolder
                addIdViewHolder.bind()
            }
            1 -> {
                val timerViewHolder = viewHolder as TimerViewHolder
                timerViewHolder.startCountdown()
            }
            2 -> {
                val pagerViewHolder = viewHolder as PagerViewHolder
                pagerViewHolder.bindPager()
            }
            3 -> {
                val buyViewHolder = viewHolder as BuyViewHolder
                buyViewHolder.bindBuyButtons()
            }
            4 -> {
                val detailViewHolder = viewHolder as DetailViewHolder
                detailViewHolder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        // Must agree with the positions handled in onCreateViewHolder and onBindViewHolder; a
        // position past 4 would get a DetailViewHolder but no bind call.
        return 5 // Total number of items (add ID, timer, description, buy and details)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class AddIdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.findViewById<UPSTextView>(ViewIds.id.btnAddId).setOnClickListener { v: View? -> listener.onAddIdClicked() }
        }
    }

    inner class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept so the attach listener and the next startCountdown can cancel the running
         * countdown; null until the first bind.
         */
        private var timer: CountDownTimer? = null

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // CountDownTimer.start() counts from its full duration again, so re-attaching
                    // the row restarts the display at eight hours instead of resuming. Before the
                    // first bind the timer is null and both calls do nothing.
                    timer?.cancel()
                    timer?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Stops the ticks while the row is off screen, so showTime does not update
                    // views that are detached.
                    timer?.cancel()
                }
            })
        }

        fun startCountdown() {
            // Cancelling the old timer before replacing it keeps a rebind from leaving two timers
            // writing to the same text views.
            timer?.cancel()
            val totalTime = (8 * 60 * 60 * 1000).toLong() // 8 hours in milliseconds
            // This local val hides the field, and it is stored in the field before start so the
            // attach listener can reach it; it ticks every 1000 ms.
            val timer = object : CountDownTimer(totalTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    showTime(millisUntilFinished)
                }

                override fun onFinish() {
                }
            }
            this.timer = timer
            timer.start()
        }

        private fun showTime(millisUntilFinished: Long) {
            run {
                run {

                    // Convert milliseconds to hours, minutes, and seconds
                    val timeLeft = millisUntilFinished / 1000
                    // With the eight-hour limit, % 24 never changes the value. For example, 28,799
                    // s gives hour 7 and 3,599 s left in the hour, shown as 7, 59, 59, with no
                    // zero padding.
                    val hour = timeLeft / 3600 % 24
                    // The seconds left within the current hour (0–3599). For example, 3,725 s
                    // gives hour 1 and 125 here, which becomes p = 2 and s = 5.
                    val secondsInHour = timeLeft % 3600

                    val p = secondsInHour /60
                    val s = secondsInHour % 60

                    itemView.findViewById<UPSTextView>(ViewIds.id.txtH).text = hour.toString()
                    itemView.findViewById<UPSTextView>(ViewIds.id.txtP).text = p.toString()
                    itemView.findViewById<UPSTextView>(ViewIds.id.txtS).text = s.toString()
                }
            }
        }
    }

    inner class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindPager(){
            val messagePager = itemView.findViewById<ViewPager>(ViewIds.id.messagePager)
            // A new DescriptionPagerAdapter on each bind reshuffles the descriptions, so their
            // order can change when the row is rebound.
            messagePager.adapter = DescriptionPagerAdapter(fragmentManager)
            itemView.findViewById<PageIndicatorView>(ViewIds.id.pageIndicator).setRadius(2)
            itemView.findViewById<PageIndicatorView>(ViewIds.id.pageIndicator).setPadding(4)
        }
    }

    inner class BuyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       fun bindBuyButtons(){
           // Each button reports a fixed plan number, and the listener decides which course that
           // number selects.
           itemView.findViewById<UPSTextView>(ViewIds.id.btnBuy1).setOnClickListener { v: View? -> listener.onPlanSelected(1) }
           itemView.findViewById<UPSTextView>(ViewIds.id.btnBuy2).setOnClickListener { v: View? -> listener.onPlanSelected(3) }
           itemView.findViewById<UPSTextView>(ViewIds.id.btnBuy3).setOnClickListener { v: View? -> listener.onPlanSelected(2) }
        }
    }

    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
        }
    }
}
