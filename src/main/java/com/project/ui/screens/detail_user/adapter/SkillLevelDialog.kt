/*
 * Shows a centred dialog with two lists: lesson rows and per-skill levels. Both lists come from
 * fixed values written in populateData, not from arguments or any response. onStart sets the
 * window width to 95% of the screen and lets the height wrap the content. onCreateView inflates
 * the layout and makes both close buttons dismiss. onViewCreated attaches the two adapters to
 * their RecyclerViews and then fills them, so both adapters must exist before populateData runs.
 */
package com.project.ui.screens.detail_user.adapter

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.screens.detail_user.model.ItemLesion
import com.project.ui.screens.detail_user.model.ItemLevelSkill
import com.wes.ups.R

class SkillLevelDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // Only the width is scaled here; for example, a 1080 pixel wide screen gives 1026. The
        // height uses WRAP_CONTENT, so the dialog grows with its two lists.
        val (width, _) = ScreenUtils.getScreenSize(context!!)
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(width * 19 / 20, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_skill_level, container, false)
        view.findViewById<UPSButton>(R.id.btnClose).setOnClickListener { dismiss() }
        view.findViewById<ImageView>(R.id.btnExit).setOnClickListener { dismiss() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    /**
     * Both adapters are lateinit and are set in onViewCreated. Touching either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lessonAdapter: LesionAdapter
    private lateinit var skillAdapter: SkillLevelAdapter
    private val lessons = ArrayList<ItemLesion>()
    private val skills = ArrayList<ItemLevelSkill>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ViewIds.id.listLesion).run {
            layoutManager = LinearLayoutManager(context)
            lessonAdapter = LesionAdapter()
            adapter = lessonAdapter
        }
        // The skill adapter is created before its RecyclerView is looked up, while the lesson
        // adapter is created inside its run block. Either way both are ready before populateData.
        skillAdapter = SkillLevelAdapter()
        view.findViewById<RecyclerView>(ViewIds.id.listVocabylaryTrue).run {
            layoutManager = LinearLayoutManager(context)
            adapter = skillAdapter
        }
        populateData()
    }

    private fun populateData() {
        // The lesson list is the same four rows added four times, 16 entries in all, each passed
        // as a title and three numeric strings. setItems receives the whole list only after every
        // row has been added.
        lessons.add(ItemLesion("Lesson 1-Unit 1", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 2-Unit 3", "25", "14", "12"))
        lessons.add(ItemLesion("Thử thách", "24", "10", "14"))
        lessons.add(ItemLesion("Đấu trường", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 1-Unit 1", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 2-Unit 3", "25", "14", "12"))
        lessons.add(ItemLesion("Thử thách", "24", "10", "14"))
        lessons.add(ItemLesion("Đấu trường", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 1-Unit 1", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 2-Unit 3", "25", "14", "12"))
        lessons.add(ItemLesion("Thử thách", "24", "10", "14"))
        lessons.add(ItemLesion("Đấu trường", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 1-Unit 1", "14", "10", "4"))
        lessons.add(ItemLesion("Lesson 2-Unit 3", "25", "14", "12"))
        lessons.add(ItemLesion("Thử thách", "24", "10", "14"))
        lessons.add(ItemLesion("Đấu trường", "14", "10", "4"))
        lessonAdapter.setItems(lessons)

        // Each skill pairs a label with an integer level; the four levels are 90, 40, 50 and 70.
        // The list is handed over in a single setItems call.
        skills.add(ItemLevelSkill("Sắp xếp câu", 90))
        skills.add(ItemLevelSkill("Điền từ vào chỗ trống", 40))
        skills.add(ItemLevelSkill("Ghép câu", 50))
        skills.add(ItemLevelSkill("Đúng sai", 70))
        skillAdapter.setItems(skills)
    }
    /**
     * The companion object is empty, so the dialog is created with its no-argument constructor and
     * takes no arguments.
     */
    companion object
}
