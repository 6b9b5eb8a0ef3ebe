/*
 * Shows what a user did on one day in a centered dialog that covers most of the screen.
 * newInstance stores the profile response and the day's timestamp as fragment arguments, onCreate
 * restores them, and onViewCreated writes text into four areas: the date title, the app usage
 * intervals, the study counts and times, and the exam and arena counts and times. Each duration is
 * stored in milliseconds and is split into minutes and leftover seconds before it goes into a
 * format string. The helper toCalendar turns every timestamp into a Calendar in the device's
 * default time zone.
 */
package com.project.ui.screens.detail_user.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.project.text.enableScrolling
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.screens.profile.model_result.Profile03Response
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_detail_learning.*
import java.util.Calendar

class LearningDetailDialog : DialogFragment() {

    /**
     * This is always set in onCreate, falling back to an empty Profile03Response, so onViewCreated
     * can read it without a null check.
     */
    private lateinit var profile: Profile03Response

    /**
     * The day to show, in epoch milliseconds; getLong gives 0 when the key is missing.
     */
    private var dateTimeMillis: Long = 0L

    companion object {
        fun newInstance(
            data: Profile03Response,
            dateTimeMillis: Long
        ): LearningDetailDialog {
            val fragment = LearningDetailDialog()
            val args = Bundle()
            args.putParcelable("key.data", data)
            args.putLong("key.date.time", dateTimeMillis)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the parcelable argument is missing, a default response is used instead.
        profile = arguments?.getParcelable("key.data") ?: Profile03Response()
        dateTimeMillis = arguments?.getLong("key.date.time") ?: 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_detail_learning, container, false)

        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener { dismiss() }

        view.findViewById<ImageView>(R.id.btnExit).setOnClickListener { dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Width is 95% and height is 80% of the screen; for example, 720x1280 gives 684 by 1024.
        val screenSize = ScreenUtils.getScreenSize(context!!)
        val screenHeight = screenSize[1] * 8 / 10
        val screenWidth = screenSize[0] * 19 / 20
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(screenWidth, screenHeight)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The usage list can hold more lines than its view has room for, so the view is made
        // scrollable.
        contentDateTime.enableScrolling()

        val calendar = toCalendar(dateTimeMillis)

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar months start at 0, so 1 is added to give the usual month number.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)

        titleDialog.text = "$day/$month/$year"

        // Two usage intervals per line: even entries end with spaces, odd ones with a line break
        var usageText = ""
        // With three intervals, the first line holds interval 0 and interval 1, and the second
        // line holds interval 2 followed only by spaces; an empty list leaves the text empty.
        profile.listUseAppTime.forEachIndexed { index, useAppTimeItem ->
            val startHour =
                toCalendar(useAppTimeItem.startTime).get(Calendar.HOUR_OF_DAY)
            val startMinute =
                toCalendar(useAppTimeItem.startTime).get(Calendar.MINUTE)
            val endHour =
                toCalendar(useAppTimeItem.endTime).get(Calendar.HOUR_OF_DAY)
            val endMinute =
                toCalendar(useAppTimeItem.endTime).get(Calendar.MINUTE)

            usageText = usageText + if (index % 2 != 0) {
                getString(
                    R.string.format_use_app,
                    startHour,
                    startMinute,
                    endHour,
                    endMinute
                ) + "\n"
            } else {
                getString(
                    R.string.format_use_app,
                    startHour,
                    startMinute,
                    endHour,
                    endMinute
                ) + "    "
            }

        }
        contentDateTime.text = usageText


        // Each entry gets a label, a count, whole minutes and leftover seconds; with integer
        // millisecond values, 125000 ms gives 2 minutes and 5 seconds.
        val s = getString(
            R.string.format_learned,
            getString(R.string.text_vocabulary),
            profile.studyDetail.vocabularyCount,
            profile.studyDetail.vocabularyTimeMs / (1000 * 60),
            (profile.studyDetail.vocabularyTimeMs / (1000)) % 60
        ) + " \n" + getString(
            R.string.format_learned,
            getString(R.string.text_grammar),
            profile.studyDetail.grammarCount,
            profile.studyDetail.grammarTimeMs / (1000 * 60),
            (profile.studyDetail.grammarTimeMs / 1000) % 60
        ) + " \n" + getString(
            R.string.format_learned,
            getString(R.string.text_pronounce),
            profile.studyDetail.pronounceCount,
            profile.studyDetail.pronounceTimeMs / (1000 * 60),
            (profile.studyDetail.pronounceTimeMs / (1000)) % 60
        )
        contentLession.text = s

        // Preparation uses the same learned format, but the exam line uses its own format string
        // with the same four kinds of argument.
        val s1 =
            getString(
                R.string.format_learned,
                getString(R.string.prep),
                profile.examDetail.prepCount,
                profile.examDetail.prepTimeMs / (1000 * 60),
                (profile.examDetail.prepTimeMs / 1000) % 60
            ) + " \n" + getString(
                R.string.format_bai_thi,
                getString(R.string.lession_exam),
                profile.examDetail.examCount,
                profile.examDetail.examTimeMs / (1000 * 60),
                (profile.examDetail.examTimeMs / 1000) % 60
            )
        contentExam.text = s1

        // Arena activity has no label argument, only the count, minutes and seconds.
        val s2 = getString(
            R.string.format_arena_statis,
            profile.arenaDetail.arenaCount,
            profile.arenaDetail.arenaTimeMs / (1000 * 60),
            (profile.arenaDetail.arenaTimeMs / 1000) % 60
        )
        contentChalleng.text = s2
    }

    /**
     * A new Calendar is made on each call, so callers can read fields without affecting each
     * other.
     */
    private fun toCalendar(timestamp: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        return cal
    }
}
