/*
 * Connects the view to a CourseRepository that it builds from the api. Each request first shows
 * loading, then the repository calls back into this object, which hides loading and passes
 * successes on to the optional callback. A failed load only hides loading, while a failed study
 * start also shows an error.
 */
package com.project.ui.screens.courses.list.mvp

import com.base.api.Api
import com.project.ui.screens.courses.list.model.Bought

class CourseListPresenterImpl(

        private val view: CourseListContract.CourseListView,

        private val callback: CourseListContract.CourseListCallback?,

        api: Api
) : CourseListContract.LoadCoursesCallback, CourseListContract.PurchaseCallback, CourseListContract.CourseListPresenter {

    private val repository = CourseRepository(api)

    override fun loadCourses(type : Int) {
        view.showLoading()
        repository.fetchCourses(type, this)
    }

    override fun startCourse(course: Bought) {
        view.showLoading()
        repository.startStudy(course, this)
    }

    override fun onLoadSucceeded(courses: ArrayList<Bought>) {
        view.hideLoading()
        callback?.onCoursesLoaded(courses)
    }

    override fun onLoadFailed() {
        view.hideLoading()
    }

    override fun onStartStudySucceeded(course: Bought) {
        view.hideLoading()
        callback?.onCourseClicked(course)
    }

    override fun onStartStudyFailed(course: Bought) {
        view.hideLoading()
        view.showError()
    }
}
