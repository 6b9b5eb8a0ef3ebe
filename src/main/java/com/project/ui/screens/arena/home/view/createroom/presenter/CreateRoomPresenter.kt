/*
 * Gathers create-room settings chosen in a series of dialogs and sends them to the API. Each load
 * method gives the view an option list, and the pick comes back through onActivityResult. That
 * method stores the pick in a private field, updates the label and re-checks completeness.
 * createRoom then parses those fields into an ItemInfoCreateRoom and, on success, passes the new
 * room id and that object to the view.
 */
package com.project.ui.screens.arena.home.view.createroom.presenter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.base.api.Api
import com.project.api.UPSResponse
import com.project.ui.LessonCatalog
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemIdRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.createroom.screen.CreateRoomView
import com.project.ui.screens.home.model.GradeResponse

class CreateRoomPresenter(private val mApi: Api?, private val mView: CreateRoomView) {

    /**
     * Zero means no arena type has been picked; the other settings stay as the strings the dialogs
     * returned, with empty meaning unset.
     */
    private var arenaType: Int = 0

    private var numberQuestion: String = ""

    private var questionTime: String = ""

    private var questionType: String = ""

    private var grade: String = ""

    private var unitId: String = ""

    private var arenaBets: String = ""

    fun getView(): CreateRoomView = mView

    /**
     * arenaBets is not checked, so the settings count as complete without a bet; an empty required
     * field or an arenaType of 0 returns true.
     */
    fun isIncomplete(): Boolean {
        if (arenaType == 0) return true
        if (TextUtils.isEmpty(numberQuestion)) return true
        if (TextUtils.isEmpty(questionTime)) return true
        if (TextUtils.isEmpty(questionType)) return true
        if (TextUtils.isEmpty(grade)) return true
        if (TextUtils.isEmpty(unitId)) return true
        return false
    }

    /**
     * Only enables the button; nothing here disables it again if a later result clears a field.
     */
    fun submitIfValid() {
        if (!isIncomplete()) {
            mView.enableCreateButton()
        }
    }

    fun chooseArenaType() {
        mView.showTypeDialog()
    }

    /**
     * Each dataId becomes numberQuestion once picked; every option here has an empty display name.
     */
    fun loadQuestionCountOptions() {
        val items = arrayListOf(
                ItemDataCreateRoom("5", ""),
                ItemDataCreateRoom("10", ""),
                ItemDataCreateRoom("15", ""),
                ItemDataCreateRoom("20", "")
        )
        mView.showPackageDialog(-1, items, "")
    }

    fun loadTimeOptions() {
        val items = arrayListOf(
                ItemDataCreateRoom("5", "5 giây"),
                ItemDataCreateRoom("10", "10 giây"),
                ItemDataCreateRoom("15", "15 giây"),
                ItemDataCreateRoom("20", "20 giây"),
                ItemDataCreateRoom("25", "25 giây"),
                ItemDataCreateRoom("30", "30 giây")
        )
        mView.showTimeDialog(-1, items, "")
    }

    fun loadQuestionTypes() {
        val items = arrayListOf(
                ItemDataCreateRoom("1", ""),
                ItemDataCreateRoom("2", ""),
                ItemDataCreateRoom("3", "")
        )
        mView.showQuestionTypeDialog(-1, items, "")
    }

    fun loadContentOptions() {
        loadGrades()
    }

    /**
     * The picked value is stored as arenaBets, which createRoom reads with toIntOrNull.
     */
    fun loadBetOptions() {
        val items = arrayListOf(
                ItemDataCreateRoom("10", ""),
                ItemDataCreateRoom("20", ""),
                ItemDataCreateRoom("50", ""),
                ItemDataCreateRoom("100", ""),
                ItemDataCreateRoom("200", "")
        )
        mView.showBetDialog(-1, items, "")
    }

    /**
     * Request codes 1001 to 1006 select which setting the result fills; a non-OK result or any
     * other code changes nothing, and a null Intent stores the empty default.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            1001 -> {
                arenaType = data?.getIntExtra("type.solo", 0) ?: 0
                val name = data?.getStringExtra("type.name") ?: ""
                mView.setArenaType(name)
                submitIfValid()
            }

            1002 -> {
                numberQuestion = data?.getStringExtra("data.result") ?: ""
                val name = data?.getStringExtra("data.name") ?: ""
                mView.setPackageQuestion(name)
                submitIfValid()
            }

            1003 -> {
                questionTime = data?.getStringExtra("data.result") ?: ""
                val name = data?.getStringExtra("data.name") ?: ""
                mView.setTime(name)
                submitIfValid()
            }

            1004 -> {
                questionType = data?.getStringExtra("data.result") ?: ""
                val name = data?.getStringExtra("data.name") ?: ""
                mView.setQuestionType(name)
                submitIfValid()
            }

            1005 -> {
                // These three values are read through extras.get and cast to String, so a
                // non-String extra under these keys throws ClassCastException.
                grade = data?.extras?.get("data.grade.grades") as String? ?: ""
                unitId = data?.extras?.get("data.unit.grades") as String? ?: ""
                val unitName = data?.extras?.get("data.unit.name") as String? ?: ""
                mView.setContent(unitName)
                submitIfValid()
            }

            1006 -> {
                arenaBets = data?.getStringExtra("data.result") ?: ""
                val name = data?.getStringExtra("data.name") ?: ""
                mView.setBets(name)
                submitIfValid()
            }
        }
    }

    /**
     * Call only once the settings are complete: grade, questionType, questionTime and
     * numberQuestion go through toInt, which throws NumberFormatException on an empty string,
     * while an unset arenaBets of "" becomes 0.
     */
    fun createRoom() {
        val infoCreateRoom = ItemInfoCreateRoom()
        infoCreateRoom.arenaBets = arenaBets.toIntOrNull() ?: 0
        infoCreateRoom.unitId = unitId
        infoCreateRoom.grade = grade.toInt()
        infoCreateRoom.questionType = questionType.toInt()
        infoCreateRoom.questionTime = questionTime.toInt()
        infoCreateRoom.numberQuestion = numberQuestion.toInt()
        infoCreateRoom.arenaType = arenaType

        mApi?.createRoomArena(
            "",
            infoCreateRoom,
            { tag, err ->
                err.printStackTrace()
                Log.e("", Unit.toString())
                mView.showCreateRoomError()
            },
            { tag, response: UPSResponse<ItemIdRoom> ->
                val idRoom: ItemIdRoom? = response.data
                // The returned code name travels in extraInfo; with null data, both it and the
                // room id passed on fall back to empty strings.
                infoCreateRoom.extraInfo = idRoom?.codeName ?: ""
                mView.openPrepareRoom(idRoom?.arenaRoomId ?: "", infoCreateRoom)
            }
        )
    }

    fun loadGrades() {
        // Errors are ignored and a response with null data shows nothing, so the content dialog
        // opens only after a successful fetch.
        mApi?.getGradeByPurchaseID(
            "",
            { _, _ -> },
            { tag, response: UPSResponse<GradeResponse> ->
                val res: GradeResponse? = response.data
                if (res != null) {
                    showGrades(res.grades)
                }
            }
        )
    }

    /**
     * Each grade becomes an option with its number as dataId and its looked-up name as label.
     * Grades whose name is null or empty are dropped, so for grades 3 and 4 where only 3 has a
     * name, the dialog lists one item.
     */
    private fun showGrades(grades: ArrayList<Int>) {
        val items = arrayListOf<ItemDataCreateRoom>()
        for (grade in grades) {
            var name = LessonCatalog.getGradeNames()[grade]

            if (name != null && name.isNotEmpty()) {
                name = LessonCatalog.getGradeNames()[grade]
                items.add(ItemDataCreateRoom(grade.toString(), name ?: ""))
            }

        }
        mView.showContentDialog(-1, items, "")
    }
}
