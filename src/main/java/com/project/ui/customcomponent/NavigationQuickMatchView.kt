/*
 * Inflates a quick-match summary layout and fills its text fields through one setter per value:
 * room id, question count, time, grade, skill type and bet points. Numeric values go through
 * formatted string resources or lookup tables.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.project.ui.LessonCatalog
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_navigation_quick.view.*

class NavigationQuickMatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_navigation_quick, this)
        // Match-width, wrap-height params are set in the constructor; a parent that adds this view
        // with its own params replaces them.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        this.layoutParams = params
    }
    fun setIdRoom(idRoom: String) {
        txtIdRoom.text = idRoom
    }

    fun setNumBerQuestion(numberQuestion: Int) {
        // The count fills the placeholder in the number_question resource; for 10 the text shows
        // that resource with 10 in place.
        this.txtNumberQuestion.text = context.getString(R.string.number_question, numberQuestion)
    }

    fun setTime(timeDo:Int) {
        this.txtTime.text = context.getString(R.string.title_second,timeDo)
    }

    fun setLevel(grade:Int) {
        // Looks the grade up in the catalog's name table; the ?: turns a null name into empty
        // text.
        this.txtLevel.text = LessonCatalog.getGradeNames()[grade] ?: ""

    }

    fun setType(type:Int) {
        this.txtType.text = LessonCatalog.getSkillNames()[type]

    }

    fun setPoint(point:Int){
        this.txtPoint.text = context.getString(R.string.bet_coin,point)

    }
}
