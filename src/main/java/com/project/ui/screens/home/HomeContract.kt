/*
 * Declares the home screen's three roles. The view renders results, the callbacks side exposes
 * load calls, and the interactor fetches data and reports back through one listener interface per
 * kind of result. Listeners carry raw values such as Int counts, while the view takes them as
 * strings.
 */
package com.project.ui.screens.home

import com.project.models.ItemHomeStatistic
import com.project.ui.audio.UserLevelDisplay
import com.project.ui.models.user.Student
import com.project.ui.screens.courses.list.model.Bought

interface HomeContract {

    interface HomeView {
        fun showStatistic(item: ItemHomeStatistic)
        fun showUserDisplay(user: Student, display: UserLevelDisplay)
        fun showCount(count: String)
        fun showProgress(course: String)
        fun showEmpty()
    }

    interface HomeCallbacks {
        fun loadBoughtItems()
        fun loadStatistics()
        fun loadUserDisplay()
        fun loadCount()
        fun loadProgress()
    }

    interface HomeInteractor {
        fun requestBought(callback: BoughtListener?)
        fun requestStatistics(listener: StatisticListener?)
        fun requestProgress(listener: ProgressListener?)
        fun requestUserDisplay(listener: UserDisplayListener?)
        fun requestCount(listener: CountListener?)
    }

    /**
     * Bought results have two outcomes, a selected item or a cleared list, unlike the
     * single-callback listeners below.
     */
    interface BoughtListener {
        fun onBoughtSelected(bought: Bought)
        fun onBoughtCleared()
    }

    interface StatisticListener {
        fun onStatisticLoaded(item: ItemHomeStatistic)
    }

    interface ProgressListener {
        fun onProgressLoaded(progress: Int)
    }

    interface UserDisplayListener {
        fun onUserDisplayLoaded(user: Student)
    }

    interface CountListener {
        fun onCountLoaded(count: Int)
    }
}
