/*
 * Fetches exam levels, exam types and exam groups through asynchronous Api callbacks and pushes
 * each result to an ExamPageView. Loading is chained: loadExamLevels picks a level and calls
 * loadExamTypes, which picks a type and calls loadExamGroups, so each step sets the shared ID
 * fields that the next request reads. onActivityResult updates the same fields from dialog results
 * and reloads only the groups. Every Api error handler just prints and logs, so the view is never
 * told that a load failed.
 */
package com.project.ui.screens.exam.home.view.exampage.presenter

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.base.api.Api
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageView
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel

class ExamPagePresenterImpl(private val api: Api?, val view: ExamPageView):ExamPagePresenter{

    /**
     * Index into exams for the current type; it starts at 0, so the first server type is used
     * until a result with request code 1001 replaces it.
     */
    var examIndex = 0
        private set

    /**
     * Falls back to 15 when the server type has no time, but to 0 when the result intent lacks the
     * extra.
     */
    private var examTime = 0

    /**
     * Stays null until loadExamTypes succeeds; until then showExamDialog only logs.
     */
    var exams : ArrayList<ItemExam>? = null

    /**
     * Read by loadExamGroups together with examLevelId; it stays empty until the type chain or a
     * 1001 result sets it.
     */
    var examTypeId:String = ""

    var examLevelId:String = ""
    /**
     * Counts the placeholder at index 0, so the value 1 selects the first server level.
     */
    var selectedLevelIndex = 1 //default arena
        private set

    private var examName : String = ""

    /**
     * Cleared and refilled in place on each level load.
     */
    val examLevels:ArrayList<ItemExamLevel> = ArrayList()

    /**
     * A null data field becomes an empty list, so the view always receives a list on success.
     */
    override fun loadExamsByGroup(groupId:String){
        api?.getExamByGroup("request.exam", groupId, { _, error ->
            error.printStackTrace()
            Log.e("error", Unit.toString())
        } ){ _, response ->
            this.view.showTypeExams( response.data ?: ArrayList())
        }
    }

    override fun loadExamLevels(){
        api?.getExamLevel("request.exam.level",{_,error ->
            error.printStackTrace()
            Log.e("error", Unit.toString())
        }){ _, response ->
            this.examLevels.clear()
            // Placeholder at index 0 shifts server levels to start at 1, so selectedLevelIndex
            // indexes past it.
            this.examLevels.add(ItemExamLevel("0", "Giải thích"))
            response.data?.let {  levels ->
                levels.forEach {
                    this.examLevels.add(it)
                }
            }
            // Needs at least one server level; with an empty response nothing further loads.
            this.examLevels.getOrNull(selectedLevelIndex)?.let { level ->
                this.examLevelId = level.examLevelId
                this.view.setExamLevel(level.examLevelName)
                this.loadExamTypes()
            }
        }

    }

    /**
     * Stores the whole list for the type dialog, then continues only if examIndex is in range:
     * with an empty list, no type is set and groups are not loaded.
     */
    fun loadExamTypes(){
        api?.getExamType("request.type.exam",{ _, error ->
            error.printStackTrace()
            Log.e("error", Unit.toString())
        }){ _, response ->
            this.exams = response.data
            this.exams?.getOrNull(this.examIndex)?.let { exam ->
                this.examTypeId = exam.examTypeId.toString()
                this.examTime = exam.time ?: 15
                this.view.setExamTime(exam.examTypeName ?: "", this.examTime)
                this.loadExamGroups()
            }
        }
    }

    /**
     * Sends whatever level and type IDs are current, so it must run after both have been set.
     */
    private fun loadExamGroups(){
        api?.getExamGroup("request.exam.group", this.examLevelId, this.examTypeId,{ _, error ->
            error.printStackTrace()
            Log.e("error", Unit.toString())
        } ){ _, response ->
            this.view.showGroupExams(response.data ?: ArrayList())
        }
    }

    override fun openExamDetail(idExam: String) {
       this.view.openExamDetail(idExam)
    }

    override fun showExamDialog() {
        this.exams?.let { setofData ->
            this.view.showExamDialog(this.examIndex, setofData)
        } ?:  Log.e("data","data null")


    }

    /**
     * Passes the index including the placeholder offset.
     */
    override fun showLevelDialog() {
        this.view.showLevelDialog(this.selectedLevelIndex, this.examLevels)
    }

    /**
     * Non-OK results are ignored, leaving all state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode != Activity.RESULT_OK){
            return
        }

        when(requestCode){
            1001 -> {
                // Missing extras default to 0 or an empty string; groups are then reloaded with
                // the existing level.
                this.examIndex = data?.getIntExtra(ExamPageFragment.ExamExtraKeys.keyClick, 0) ?: 0
                this.examTypeId = data?.getStringExtra(ExamPageFragment.ExamExtraKeys.keyIdItem) ?: ""
                this.examName = data?.getStringExtra(ExamPageFragment.ExamExtraKeys.keyNameItem) ?: ""
                this.examTime = data?.getIntExtra(ExamPageFragment.ExamExtraKeys.keyTime, 0) ?: 0
                this.view.setExamTime(this.examName, this.examTime)
                this.loadExamGroups()
            }
            1101 -> {
                val id = data?.getIntExtra(ExamPageFragment.ExamExtraKeys.keyClick, 0) ?: 0
                // Index 0 is the placeholder, so picking it shows the description and keeps the
                // current level.
                if(id == 0) {
                    this.view.showLevelDescription()
                }else{
                    this.selectedLevelIndex = id
                    this.examLevelId = data?.getStringExtra(ExamPageFragment.ExamExtraKeys.keyIdItem) ?: ""
                    // The index and ID are already updated even if the name extra is missing, but
                    // groups reload only when the name is present.
                    data?.getStringExtra(ExamPageFragment.ExamExtraKeys.keyNameItem)?.let {
                        this.view.setExamLevel(it)
                        this.loadExamGroups()
                    }
                }

            }
            2110 -> {
                this.view.openCourseList()
            }
        }

    }
    companion object{
    }
}
