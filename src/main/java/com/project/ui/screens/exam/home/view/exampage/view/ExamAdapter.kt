/*
 * Shows one of three lists in a RecyclerView, picking the list by a mode that each setter changes
 * along with its list before redrawing everything. Item count, binding and tap handling all branch
 * on that same mode, so the active list decides both what the rows show and which callback a tap
 * reaches. Every row uses the item_type_exam layout and fills the same two text views through the
 * inner view holder. In group and exam-by-group modes, a true trailerPackage preference sends taps
 * on rows past a free range to isLock instead of the item callback.
 */
package com.project.ui.screens.exam.home.view.exampage.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.home.view.exampage.model.ExamGroup
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.wes.ups.R

/**
 * The owner supplies the callbacks. examGroupClickListener may be null, and then taps on open
 * exam-by-group rows do nothing. isPracticeMode changes only how exam rows are labelled.
 */
class ExamAdapter(
        val onExamClick: ((examType: ExamType) -> Unit),
        val onItemGroupClick: ((groupItem: ExamGroupItem) -> Unit),
        val isLock: (() -> Unit),
        val examGroupClickListener: ((groupItem: ExamGroup) -> Unit)? = null,
        val isPracticeMode: Boolean = false)
    : RecyclerView.Adapter<ExamAdapter.ExamViewHolder>() {

    private var displayMode = 0//0-group, 1-exam, 2-exam by group

    /**
     * All three lists start empty, so the item count is 0 until a setter runs.
     */
    private var listData = arrayListOf<ExamType>()

    private var listGroup = arrayListOf<ExamGroupItem>()

    private var listExamByGroup = arrayListOf<ExamGroup>()

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): ExamViewHolder {
        val view = LayoutInflater.from(viewgroup.context).inflate(R.layout.item_type_exam, viewgroup, false)
        return ExamViewHolder(view)
    }

    /**
     * Counts only the list for the current mode. Any mode other than 1 or 2 falls back to the
     * group list.
     */
    override fun getItemCount(): Int {
        return when (displayMode) {
            1 -> listData.size
            2 -> listExamByGroup.size
            else -> listGroup.size
        }
    }

    override fun onBindViewHolder(holder: ExamViewHolder, pos: Int) {
        when (displayMode) {
            1 -> {
                val item = listData[pos]
                holder.bindExam(item)
                holder.itemView.setOnClickListener {
                    onExamClick.invoke(item)
                }
            }
            2 -> {
                val item = listExamByGroup[pos]
                holder.bindExamByGroup(item)
                holder.itemView.setOnClickListener {
                    // When trailerPackage is true, positions 0 to 2 stay open and later rows are
                    // locked. For example, a tap on position 3 calls isLock.
                    if (UserPreferences.getInstance().trailerPackage && pos > 2) {
                        isLock.invoke()
                    } else {
                        // The position is captured at bind time, but the list is read at tap time.
                        examGroupClickListener?.invoke(listExamByGroup[pos])
                    }
                }
            }
            else -> {
                val item = listGroup[pos]
                holder.bindGroup(item)
                holder.itemView.setOnClickListener {
                    // Group mode is stricter: only the first row is open, so a tap on position 1
                    // already calls isLock.
                    if (UserPreferences.getInstance().trailerPackage && pos != 0) {
                        isLock.invoke()
                    } else {
                        onItemGroupClick.invoke(listGroup[pos])
                    }
                }
            }
        }
    }

    /**
     * Stores the caller's list reference without copying, so later changes by the caller appear
     * after the next notify. The other two lists are kept but hidden until their mode is set
     * again.
     */
    fun setExamList(list: ArrayList<ExamType>) {
        listData = list
        this.displayMode = 1
        notifyDataSetChanged()
    }

    fun setExamByGroupList(listData: ArrayList<ExamGroup>) {
        listExamByGroup = listData
        this.displayMode = 2
        notifyDataSetChanged()
    }

    fun setGroupList(list: ArrayList<ExamGroupItem>) {
        this.listGroup = list
        this.displayMode = 0
        notifyDataSetChanged()
    }

    /**
     * Inner, so binding can read the adapter's isPracticeMode.
     */
    inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindExam(item: ExamType) {
            // Outside practice mode, the name carries timeOut, and the info line shows a
            // not-joined text or mark over numberOfQuestion, depending on isJoined.
            if (!isPracticeMode) {
               itemView.findViewById<UPSTextView>(ViewIds.id.examName).text = "${item.examName} ( ${item.timeOut} phút )"

                val strFormat = if (!item.isJoined) {
                    " - Chưa thi - Chưa có điểm ${""}"
                } else {
                    "- Đã thi - ${item.mark}/${item.numberOfQuestion} điểm"
                }

                itemView.findViewById<UPSTextView>(ViewIds.id.examInfo).text = "${item.numberOfQuestion} câu $strFormat"
            } else {
                // Practice mode ignores the item's counts and timeOut and shows a fixed info text.
                itemView.findViewById<UPSTextView>(ViewIds.id.examName).text = item.examName.toString()
                itemView.findViewById<UPSTextView>(ViewIds.id.examInfo).text = "20 câu - thời gian: 15 phút"
            }
        }

        fun bindGroup(item: ExamGroupItem) {
           itemView.findViewById<UPSTextView>(ViewIds.id.examName).text = item.examName

            // The second format argument passed to title_exam_group_info is always 0.
            itemView.findViewById<UPSTextView>(ViewIds.id.examInfo).text = itemView.context.getString(R.string.title_exam_group_info, item.numberOfQuestion, 0)
        }

        fun bindExamByGroup(item: ExamGroup) {
            itemView.findViewById<UPSTextView>(ViewIds.id.examName).text = item.examName

            val doneExam = itemView.context.getString(if (item.isJoined) R.string.joined else R.string.not_joined)

            // Only a mark above 0 shows a score: mark 7 with numberOfQuestion 10 passes "7/10" to
            // number_point, while mark 0 shows have_no_point even when isJoined is true.
            val point = if (item.mark > 0) itemView.context.getString(R.string.number_point, item.mark.toString() + "/" + item.numberOfQuestion) else itemView.context.getString(R.string.have_no_point)

            val text = itemView.context.getString(R.string.number_question, item.numberOfQuestion) + " - $doneExam - $point"
            itemView.findViewById<UPSTextView>(ViewIds.id.examInfo).text = text
        }
    }
}
