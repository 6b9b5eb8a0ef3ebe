/*
 * Declares the MVP roles for the course list. The view toggles loading and shows errors, and the
 * presenter starts loads and study. The repository answers through LoadCoursesCallback and
 * PurchaseCallback, and CourseListCallback receives the loaded list and the course now being
 * studied.
 */
package com.project.ui.screens.courses.list.mvp

import com.project.ui.screens.courses.list.model.Bought

interface CourseListContract {

    interface CourseListView {

        fun showLoading()

        fun hideLoading()

        fun showError()
    }

    interface CourseListCallback {

        fun onCourseClicked(course: Bought)

        fun onCoursesLoaded(course : ArrayList<Bought>)
    }

    interface CourseListPresenter {

        fun loadCourses(type: Int)

        fun startCourse(course: Bought)
    }

    interface LoadCoursesCallback {

        fun onLoadSucceeded(courses: ArrayList<Bought>)

        fun onLoadFailed()
    }

    interface PurchaseCallback {

        fun onStartStudySucceeded(course: Bought)

        fun onStartStudyFailed(course: Bought)
    }
}
