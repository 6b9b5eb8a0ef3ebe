/*
 * Shows a list of grades for the stored school level and records the grade the user taps. onCreate
 * reads a mode from the fragment arguments. onViewCreated sets up the action bar and the
 * RecyclerView, then calls loadUnits, which fills the adapter with hard-coded ItemUnit entries
 * chosen by UserPreferences.schoolLevel. A tap passes the item's grade code to the private
 * chooseGrade, which sends it to the server. Only when the reply code is 0 does it save the grade
 * as currentGrade and leave the screen, and the mode decides whether leaving opens HomeActivity or
 * goes back.
 */
package com.project.ui.screens.authen

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.base.view.ActionBarProvider
import com.base.api.errors.BaseError
import com.base.fragment.BaseFragment
import com.base.util.handleBackPress
import com.project.api.UPSResponse
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.UnitAdapter
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_study_home.*

class ChooseGraderFragment : BaseFragment() {

    // Returned by hasActionBar. Nothing in this class changes it, so the action bar is always
    // requested.
    private var toolbarEnabled = true
    // Assigned only in getBinder and used in onViewCreated, so the base class must call getBinder
    // before the view is created or the lateinit access throws.
    private lateinit var actionbarController: ActionBarProfile
    // Mode that decides where a successful choice leads: 2 opens HomeActivity and any other value
    // goes back. It keeps 2 until onCreate reads the arguments.
    private var gradeType: Int = 2
    private lateinit var unitAdapter: UnitAdapter
    // Base for every item image URL, taken from the ups.image.url system property or the built-in
    // default. Trimming all trailing slashes and then adding one leaves exactly one, so
    // "host/img//" becomes "host/img/" and a relative path such as "ups/images/..." joins with a
    // single separator.
    private val imageHost = System.getProperty("ups.image.url", "http://203.0.113.10:7777").trimEnd('/') + "/"

    companion object {
        /**
         * Factory that stores the mode under key.type for onCreate to read. It shares its name
         * with the private chooseGrade(Int) below, which sends a grade to the server instead of
         * building a fragment.
         */
        fun chooseGrade(type: Int): ChooseGraderFragment {
            val fragment = ChooseGraderFragment()

            val bundle = Bundle()
            bundle.putInt("key.type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_home
    }

    // Builds a new ActionBarProfile on each call and keeps it, so the field always refers to the
    // last one handed to the base class.
    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return toolbarEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The elvis fallback covers only a missing arguments bundle. If a bundle exists without
        // key.type, getInt returns 0, and a later success takes the go-back path rather than the
        // HomeActivity path.
        gradeType = arguments?.getInt("key.type") ?: 2

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The coin count is a fixed value here, not read from preferences.
        actionbarController.setCoin(33)

        // Levels 1 to 4 each set a tag string, and any other level leaves the tag unset. loadUnits
        // switches on the same value.
        when (UserPreferences.getInstance().schoolLevel) {
            1 -> actionbarController.setTag(getString(R.string.school_level1))
            2 -> actionbarController.setTag(getString(R.string.school_level_2))
            3 -> actionbarController.setTag(getString(R.string.school_level_3))
            4 -> actionbarController.setTag(getString(R.string.other_level))
        }

        // The click lambda forwards the tapped item and its position. Only the item is used
        // afterwards.
        unitAdapter = UnitAdapter{ unitItem, position -> onItemClick(unitItem, position) }
        rclUnit.layoutManager = LinearLayoutManager(activityContext)
        rclUnit.adapter = unitAdapter

        // Each item gets the item_study_decoration size as its left, right and top offset and no
        // bottom offset, so the gap between rows comes from the lower row's top inset. The size is
        // looked up again on every call.
        rclUnit.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = activityContext.getResources().getDimensionPixelSize(R.dimen.item_study_decoration)
                outRect.right = activityContext.getResources().getDimensionPixelSize(R.dimen.item_study_decoration)
                outRect.top = activityContext.getResources().getDimensionPixelSize(R.dimen.item_study_decoration)
            }
        })


        // Runs after the adapter is attached because loadUnits passes its list straight to
        // unitAdapter, which is assigned only just above.
        loadUnits()
    }

    // Builds the list of grades offered for the user's school level.
    fun loadUnits(){
        // Level 1 gives five entries with grades 1 to 5, level 2 gives eight and level 3 gives
        // six. Level 4, or any other value, matches no branch, so an empty list reaches the
        // adapter. The order of the adds is the display order.
        val unitList = ArrayList<ItemUnit>()
        when(UserPreferences.getInstance().schoolLevel) {
            1 ->{
                val u1= ItemUnit()
                u1.unitTitle="Lớp 1"
                u1.unitName="TIẾNG ANH"
                u1.grade=1
                // Every entry uses one of two shared image paths appended to imageHost, so
                // changing the host moves all images at once.
                u1.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                u1.description="Khóa học tiếng Anh lớp 1 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val u2= ItemUnit()
                u2.unitTitle="Lớp 2"
                u2.unitName="TIẾNG ANH"
                u2.grade=2
                u2.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                u2.description="Khóa học tiếng Anh lớp 2 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val u3= ItemUnit()
                u3.unitTitle="Lớp 3"
                u3.unitName="TIẾNG ANH"
                u3.grade=3
                u3.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                u3.description="Khóa học tiếng Anh lớp 3 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val u4= ItemUnit()
                u4.unitTitle="Lớp 4"
                u4.unitName="TIẾNG ANH"
                u4.grade=4
                u4.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                u4.description="Khóa học tiếng Anh lớp 4 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val u5= ItemUnit()
                u5.unitTitle="Lớp 5"
                u5.unitName="TIẾNG ANH"
                u5.grade=5
                u5.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                u5.description="Khóa học tiếng Anh lớp 5 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                unitList.add(u1)
                unitList.add(u2)
                unitList.add(u3)
                unitList.add(u4)
                unitList.add(u5)
            }
            2 ->{
                val p1= ItemUnit()
                p1.unitTitle="Lớp 6 cũ"
                p1.unitName="TIẾNG ANH"
                p1.grade=60
                p1.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                p1.description="Khóa học tiếng Anh lớp 6 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p2= ItemUnit()
                p2.unitTitle="Lớp 6 mới"
                p2.unitName="TIẾNG ANH"
                p2.grade=6
                p2.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                p2.description="Khóa học tiếng Anh lớp 6 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p3= ItemUnit()
                p3.unitTitle="Lớp 7 cũ"
                p3.unitName="TIẾNG ANH"
                p3.grade=7
                p3.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                p3.description="Khóa học tiếng Anh lớp 7 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p4= ItemUnit()
                p4.unitTitle="Lớp 7 mới"
                p4.unitName="TIẾNG ANH"
                p4.grade=70
                p4.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                p4.description="Khóa học tiếng Anh lớp 7 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p5= ItemUnit()
                p5.unitTitle="Lớp 8 cũ"
                p5.unitName="TIẾNG ANH"
                // The grade code is what gets sent and stored on a tap, not the number in the
                // title. For example, "Lớp 8 cũ" sends 8 while "Lớp 8 mới" sends 80.
                p5.grade=8
                p5.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                p5.description="Khóa học tiếng Anh lớp 8 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p6= ItemUnit()
                p6.unitTitle="Lớp 8 mới"
                p6.unitName="TIẾNG ANH"
                p6.grade=80
                p6.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                p6.description="Khóa học tiếng Anh lớp 8 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p7= ItemUnit()
                p7.unitTitle="Lớp 9 cũ"
                p7.unitName="TIẾNG ANH"
                p7.grade=9
                p7.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                p7.description="Khóa học tiếng Anh lớp 9 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val p8= ItemUnit()
                p8.unitTitle="Lớp 9 mới"
                p8.unitName="TIẾNG ANH"
                p8.grade=90
                p8.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                p8.description="Khóa học tiếng Anh lớp 9 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                unitList.add(p1)
                unitList.add(p2)
                unitList.add(p3)
                unitList.add(p4)
                unitList.add(p5)
                unitList.add(p6)
                unitList.add(p7)
                unitList.add(p8)
            }

            3 ->{

                val k1= ItemUnit()
                k1.unitTitle="Lớp 10 cũ"
                k1.unitName="TIẾNG ANH"
                k1.grade=10
                k1.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                k1.description="Khóa học tiếng Anh lớp 10 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val k2= ItemUnit()
                k2.unitTitle="Lớp 10 mới"
                k2.unitName="TIẾNG ANH"
                k2.grade=100
                k2.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                k2.description="Khóa học tiếng Anh lớp 10 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val k3= ItemUnit()
                k3.unitTitle="Lớp 11 cũ"
                k3.unitName="TIẾNG ANH"
                k3.grade=11
                k3.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                k3.description="Khóa học tiếng Anh lớp 11 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val k4= ItemUnit()
                k4.unitTitle="Lớp 11 mới"
                k4.unitName="TIẾNG ANH"
                k4.grade=110
                k4.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                k4.description="Khóa học tiếng Anh lớp 11 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val l1= ItemUnit()
                l1.unitTitle="Lớp 12 cũ"
                l1.unitName="TIẾNG ANH"
                l1.grade=12
                l1.imageDescription=imageHost + "ups/images/lop7moi/unit1/u73.jpg"
                l1.description="Khóa học tiếng Anh lớp 12 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."

                val l3= ItemUnit()
                l3.unitTitle="Lớp 12 mới"
                l3.grade=120
                l3.unitName="TIẾNG ANH"
                l3.imageDescription=imageHost + "ups/images/lop6moi/unit6/u66.jpg"
                l3.description="Khóa học tiếng Anh lớp 12 được xây dựng dựa trên chương trình giáo dục Phổ thông của Bộ Giáo Dục và Đạo Tạo."


                unitList.add(k1)
                unitList.add(k2)
                unitList.add(k3)
                unitList.add(k4)
                unitList.add(l1)
                unitList.add(l3)
            }
        }

        // Called on each view creation, so a recreated view rebuilds the list from the school
        // level stored at that time.
        unitAdapter.setUnits(unitList,false)
    }

    private fun onItemClick(unitItem: ItemUnit, position: Int){
        // Only the tapped item's grade code is used.
        val unit = unitItem.grade
        chooseGrade(unit)
    }

    private fun chooseGrade(unit: Int) {
        // The spinner is shown before the request and hidden in both callbacks. The safe calls
        // skip it when loading resolves to null, for example after the view is gone.
        loading?.visibility = View.VISIBLE
        val api = this@ChooseGraderFragment.api
        // Sends an empty purchase ID together with the grade. The first lambda handles failures
        // that carry a BaseError. The second handles every server reply, and a reply whose code is
        // not 0 is still treated as a failure.
        api?.chooseGradeByPurchaseID("", unit,
                { _: String, _: BaseError ->
                    loading?.visibility = View.GONE
                    // isAdded guards getString, which needs the fragment attached to a context, so
                    // a detached fragment shows no toast instead of throwing.
                    if (isAdded) Toast.makeText(context,
                            getString(R.string.choose_grade), Toast.LENGTH_LONG).show()
                },
                { _: String, response: UPSResponse<Any> ->
                    loading?.visibility = View.GONE
                    if (response.code == 0) {
                        // Stored only on code 0 and before any navigation, so a rejected choice
                        // leaves the previous currentGrade unchanged.
                        UserPreferences.getInstance().currentGrade = unit

                        // Type 2 opens the home screen; any other type returns to the previous screen.
                        if (gradeType == 2) {
                            // Finishing the host activity keeps it off the back stack.
                            // activityContext can still build the Intent afterwards because finish
                            // takes effect later, not immediately.
                            activityContext.finish()
                            val nextIntent = Intent(activityContext,
                                    HomeActivity::class.java)
                            startActivity(nextIntent)
                        } else {
                            // Other modes call handleBackPress on this fragment instead of
                            // starting a new activity.
                            this@ChooseGraderFragment.handleBackPress()
                        }

                    } else {
                        // A non-zero reply code shows the same message as the failure callback,
                        // under the same attachment guard.
                        if (isAdded) Toast.makeText(context,
                                getString(R.string.choose_grade), Toast.LENGTH_LONG).show()
                    }
                })
    }

    // Adds nothing beyond the base teardown. The adapter and item decoration are attached to
    // rclUnit, and onViewCreated creates and attaches them again if the view is recreated.
    override fun onDestroyView() {
        super.onDestroyView()

    }


}
