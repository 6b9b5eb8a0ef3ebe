/*
 * Connects the home view to the interactor. Each load call passes the presenter itself to the
 * interactor as the matching listener, and each result callback converts the value where needed
 * and forwards it to the view. The presenter builds its own interactor from the given api, and
 * keeps no state beyond the view and that interactor.
 */
package com.project.ui.screens.home.presenter

import com.base.api.Api
import com.project.models.ItemHomeStatistic
import com.project.ui.audio.UserLevelResolver
import com.project.ui.models.user.Student
import com.project.ui.screens.courses.list.model.Bought
import com.project.ui.screens.home.HomeContract

class HomePresenter(private val view: HomeContract.HomeView, api: Api?) : HomeContract.BoughtListener, HomeContract.StatisticListener, HomeContract.ProgressListener, HomeContract.UserDisplayListener, HomeContract.CountListener, HomeContract.HomeCallbacks {
    private val interactor: HomeContract.HomeInteractor

    init {
        interactor = com.project.ui.screens.home.interactor.HomeInteractor(api)
    }

    override fun loadUserDisplay() {
        interactor.requestUserDisplay(this)
    }


    override fun loadCount() {
        interactor.requestCount(this)
    }



    override fun loadProgress() {
        interactor.requestProgress(this)
    }

    override fun onUserDisplayLoaded(user: Student) {

        // Maps the student's numeric level to the display data the view shows alongside the user.
        val level = UserLevelResolver.forLevel(user.level)

        view.showUserDisplay(user, level)
    }

    override fun onCountLoaded(count: Int) {
        // The Int becomes text, so a count of 42 reaches the view as "42".
        view.showCount(count = count.toString())
    }

    override fun onProgressLoaded(progress: Int) {
        view.showProgress(course = progress.toString())
    }

    override fun loadStatistics() {
        interactor.requestStatistics(this)
    }

    override fun onStatisticLoaded(item: ItemHomeStatistic) {

        view.showStatistic(item = item)

    }

    override fun onBoughtCleared() {
        view.showEmpty()
    }

    override fun loadBoughtItems() {
        interactor.requestBought(this)

    }

    override fun onBoughtSelected(bought: Bought) {
    }
}
