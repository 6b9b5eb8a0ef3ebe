/*
 * Turns course-list requests into Api calls and reports each outcome to the callback passed with
 * that call. In each call, the first lambda handles the error path and the trailing lambda handles
 * the response.
 */
package com.project.ui.screens.courses.list.mvp

import com.base.api.Api
import com.project.ui.screens.courses.list.model.Bought
import java.util.Random

class CourseRepository(private val api: Api) {
    private val random = Random()
    /**
     * Any type other than 1 or 2 sends no request and never calls back.
     */
    fun fetchCourses(type : Int , callback: CourseListContract.LoadCoursesCallback?) {

        // 1 = bought courses, 2 = courses not bought yet
        if (type == 1) {
            fetchBoughtCourses(callback)
        }

        if (type == 2) {
            fetchNotBoughtCourses(callback)
        }
    }
    private fun fetchBoughtCourses(callback: CourseListContract.LoadCoursesCallback?) {
        api.getPurchaseBought("", { _, _ ->
            callback?.onLoadFailed()
        }) { _, response ->
            val data = response.data
            // A response with null data counts as a failure. A null callback also lands in the
            // else branch, where the safe call does nothing.
            if (data != null && callback != null) {
                callback.onLoadSucceeded(data)
            } else {
                callback?.onLoadFailed()
            }
        }
    }


    private fun fetchNotBoughtCourses(callback: CourseListContract.LoadCoursesCallback?) {
        api.getPurchaseNotBought("", { _, _ ->
            callback?.onLoadFailed()
        }) { _, response ->
            val data = response.data
            if (data != null && callback != null) {
                callback.onLoadSucceeded(data)
            } else {
                callback?.onLoadFailed()
            }
        }
    }

    fun startStudy(course: Bought, callback: CourseListContract.PurchaseCallback?){
        // Neither lambda reads its arguments. Success and failure both report the same course
        // object that was passed in, not anything taken from the response.
        api.putPurchaseStartStudy("putPurchaseStartStudy", course.packageId, { responseCode, throwable ->
            callback?.onStartStudyFailed(course)
        }) { responseCode, gatewayResponse ->
            callback?.onStartStudySucceeded(course)
        }
    }

}
