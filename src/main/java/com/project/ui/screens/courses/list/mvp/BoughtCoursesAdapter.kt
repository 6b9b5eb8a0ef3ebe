/*
 * Shows a list of Bought courses in one row layout, styling every row as either an unlocked course
 * or a locked, for-sale one. The constructor's viewType decides the style for the whole list, not
 * each item. Data arrives through the CourseListCallback methods: onCoursesLoaded replaces the
 * whole list, and onCourseClicked moves the isStudying flag to one course and refreshes only the
 * rows it changed. Each holder sets its fixed look once in init and its per-course text and
 * colours in bind. Button taps pass the Bought at the holder's current position to onItemClick.
 */
package com.project.ui.screens.courses.list.mvp

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.base.R.id as ViewIds
import com.base.util.loadImage
import com.project.ui.audio.formatLong
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.courses.list.model.Bought
import com.wes.ups.R

/**
 * viewType 1 builds unlocked holders and any other value builds locked ones. A null onItemClick
 * makes every button tap do nothing.
 */
class BoughtCoursesAdapter(

        private val viewType: Int,

        val onItemClick: ((Bought) -> Unit)?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CourseListContract.CourseListCallback{

    /**
     * Stays null until onCoursesLoaded, and getItemCount reports 0 until then. It holds the very
     * list reference it is given, so onCourseClicked changes isStudying on those same Bought
     * objects.
     */
    private var courses : ArrayList<Bought>? = null

    /**
     * The lock icon, buy background, visible blur overlay and hidden point button are set only
     * here and never changed in bind, so a recycled locked holder keeps them.
     */
    inner class LockedCourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ImageView>(ViewIds.imgItemStatus).setImageResource(R.drawable.ic_lock)
            itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setBackgroundResource(R.drawable.bg_btn_buy)
            itemView.findViewById<View>(ViewIds.viewBlur).visibility = View.VISIBLE
            itemView.findViewById<UPSTextView>(ViewIds.btnOpenPoint).visibility = View.GONE
            itemView.findViewById<UPSTextView>(ViewIds.btnOpenPoint).setBackgroundResource(R.drawable.bg_btnopentcoint)
            itemView.findViewById<ConstraintLayout>(ViewIds.imgItemBackground).setBackgroundResource(R.drawable.bg_item_courses)
            itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setOnClickListener {
                // adapterPosition is read when the tap happens, so it points at the row's current
                // item; with no list loaded, the elvis return skips the callback.
                onItemClick?.invoke(
                        courses?.get(adapterPosition) ?: return@setOnClickListener
                )
            }
        }

        fun bind(course: Bought) {
            itemView.findViewById<UPSTextView>(ViewIds.tvItemName).text = course.packageName

            val img = itemView.findViewById<ImageView>(ViewIds.imgItemPicture)
            img.loadImage(course.imagePath)

            itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.white)
            )
            // Both labels format the same cost. The action button shows the course price text, and
            // the point button, hidden in init, gets the coin text.
            val buyCourse = itemView.context.getString(
                    R.string.buy_course,
                    course.cost?.formatLong()
            )


            val buyCoin = itemView.context.getString(
                    R.string.buy_coin,
                    course.cost?.formatLong()
            )
            itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).text = buyCourse
            itemView.findViewById<UPSTextView>(ViewIds.btnOpenPoint).text = buyCoin
            itemView.findViewById<UPSTextView>(ViewIds.btnOpenPoint).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.primary_pointer_color)
            )
        }
    }

    /**
     * Taps report a course only when it is not already being studied, so tapping the current
     * course does nothing.
     */
    inner class UnlockedCourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<UPSTextView>(ViewIds.btnOpenPoint).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.imgItemStatus).setImageResource(R.drawable.ic_check)
            itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setOnClickListener {
                onItemClick?.let {
                    val course = courses?.get(adapterPosition)
                    if (course != null && !course.isStudying) {
                        it.invoke(course)
                    }
                }
            }
        }

        fun bind(course: Bought) {
            itemView.findViewById<UPSTextView>(ViewIds.tvItemName).text = course.packageName

            val img = itemView.findViewById<ImageView>(ViewIds.imgItemPicture)
            img.loadImage(course.imagePath)

            // Each branch sets icon visibility, text, text colour and both backgrounds, so a
            // recycled holder carries nothing over from the course it showed before. INVISIBLE in
            // the other branch keeps the icon's space in the layout.
            if (course.isStudying) {

                itemView.findViewById<ImageView>(ViewIds.imgItemStatus).visibility = View.VISIBLE

                val str = itemView.context.getString(R.string.learning)
                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).text = str
                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.orderWordCorrect)
                )

                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setBackgroundResource(R.drawable.bg_btn_item_list_course)
                itemView.findViewById<ConstraintLayout>(ViewIds.imgItemBackground).setBackgroundResource(R.drawable.bg_item_list_course_selected)

            } else {

                itemView.findViewById<ImageView>(ViewIds.imgItemStatus).visibility = View.INVISIBLE

                val str = itemView.context.getString(R.string.select)
                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).text = str
                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.white)
                )

                itemView.findViewById<UPSTextView>(ViewIds.btnItemAction).setBackgroundResource(R.drawable.bg_btn_select)
                itemView.findViewById<ConstraintLayout>(ViewIds.imgItemBackground).setBackgroundResource(R.drawable.bg_item_list_course)
            }
        }
    }

    /**
     * RecyclerView's viewType argument is ignored in favour of the constructor's value. The row is
     * inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_list_course, container, false)
        // type 1 lists bought courses, anything else shows locked ones
        return if (this.viewType == 1) UnlockedCourseHolder(view) else LockedCourseHolder(view)
    }

    override fun getItemCount() = courses?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list makes binding a no-op. The holder's runtime class picks which bind runs.
        val course = courses?.get(position) ?: return
        if (holder is UnlockedCourseHolder) {
            holder.bind(course)
        } else if (holder is LockedCourseHolder) {
            holder.bind(course)
        }
    }

    override fun onCoursesLoaded(course: ArrayList<Bought>) {
        this.courses = course
        // The whole list is swapped, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Courses are matched by packageId, so the argument need not be the same object as the list
     * entry. Example: A is studying, and B and C are not. onCourseClicked(C) sets C true and
     * notifies position 2, sets A false and notifies position 0, and leaves B untouched. itemCount
     * > 0 means courses is non-null, which makes the !! below hold.
     */
    override fun onCourseClicked(course: Bought) {
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val b = courses!![i]
                if (b.packageId == course.packageId) {
                    b.isStudying = true
                    notifyItemChanged(i)
                } else {
                    if (b.isStudying) {
                        b.isStudying = false
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }
}
