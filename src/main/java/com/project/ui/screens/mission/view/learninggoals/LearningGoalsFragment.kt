/*
 * Lets the user pick a daily study time of 15, 30 or 45 from three radio buttons and keeps the
 * choice in UserPreferences.missionStudy. On view creation it first brings the buttons and the
 * stored value into line with each other. It then installs click listeners that store the clicked
 * value and uncheck the other two buttons. Only this code keeps the stored number and the buttons
 * in step, so a new option needs a value, a restore case and a listener.
 */
package com.project.ui.screens.mission.view.learninggoals

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R

class LearningGoalsFragment : BaseFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the hint and title of the description block before the choice is restored.
        requireView().findViewById<DescriptionView>(ViewIds.descriptionLevel).setTextHint("H\u01b0\u1edbng d\u1eabn")
        requireView().findViewById<DescriptionView>(ViewIds.descriptionLevel)
            .setTitle(getString(R.string.time_learning_inday))
        // Restores the checked state from the stored missionStudy; if no known value is stored,
        // seeds it from the layout. If neither easy nor normal is checked, it falls through to 45.
        val storedMission = UserPreferences.getInstance().missionStudy
        // For example, a stored 30 checks rd_normal and clears the other two. Any other stored
        // value, such as 0, leaves the buttons as laid out and writes a value back instead.
        if (storedMission == 15 || storedMission == 30 || storedMission == 45) {
            requireView().findViewById<RadioButton>(ViewIds.rd_easy).isChecked = storedMission == 15
            requireView().findViewById<RadioButton>(ViewIds.rd_normal).isChecked = storedMission == 30
            requireView().findViewById<RadioButton>(ViewIds.rd_difficult).isChecked = storedMission == 45
        } else if (requireView().findViewById<RadioButton>(ViewIds.rd_easy).isChecked) {
            UserPreferences.getInstance().missionStudy = 15
        } else if (requireView().findViewById<RadioButton>(ViewIds.rd_normal).isChecked) {
            UserPreferences.getInstance().missionStudy = 30
        } else {
            UserPreferences.getInstance().missionStudy = 45
        }

        // Each listener unchecks the other buttons by hand, and the clicked button's own click
        // leaves it checked, so one value and one checked button remain after any click.
        requireView().findViewById<RadioButton>(ViewIds.rd_easy).setOnClickListener {
            UserPreferences.getInstance().missionStudy = 15
            requireView().findViewById<RadioButton>(ViewIds.rd_normal).isChecked = false
            requireView().findViewById<RadioButton>(ViewIds.rd_difficult).isChecked = false
        }
        requireView().findViewById<RadioButton>(ViewIds.rd_normal).setOnClickListener {
            UserPreferences.getInstance().missionStudy = 30
            requireView().findViewById<RadioButton>(ViewIds.rd_easy).isChecked = false
            requireView().findViewById<RadioButton>(ViewIds.rd_difficult).isChecked = false
        }
        requireView().findViewById<RadioButton>(ViewIds.rd_difficult).setOnClickListener {
            UserPreferences.getInstance().missionStudy = 45
            requireView().findViewById<RadioButton>(ViewIds.rd_normal).isChecked = false
            requireView().findViewById<RadioButton>(ViewIds.rd_easy).isChecked = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_learning_goals
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
