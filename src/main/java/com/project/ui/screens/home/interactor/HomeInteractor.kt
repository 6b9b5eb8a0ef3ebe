package com.project.ui.screens.home.interactor

import android.util.Log
import com.base.api.Api
import com.project.models.ItemHomeStatistic
import com.project.ui.models.user.Student
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.home.HomeContract
import com.project.ui.screens.home.HomeContract.BoughtListener
import com.project.ui.screens.home.HomeContract.CountListener
import com.project.ui.screens.home.HomeContract.ProgressListener
import com.project.ui.screens.home.HomeContract.StatisticListener
import com.project.ui.screens.home.HomeContract.UserDisplayListener
import java.util.Random

/**
 * @see HomeContract.HomeInteractor
 */
class HomeInteractor(private val api: Api?) : HomeContract.HomeInteractor {

    /**
     * The listener is called right after the request is issued, with whatever preferences hold at
     * that moment. The success handler only writes preferences and never calls the listener, so
     * fresh server values appear only on a later call.
     */
    override fun requestUserDisplay(userDisplayListener: UserDisplayListener?) {
        // Call api
        val userPreferences = UserPreferences.getInstance()

        // Refresh the stored user info from the server
        api?.getUserInfo(
                "",
                userPreferences.userId,
                { _, e -> Log.e("Get user ", "" + e) },
                { _, upsResponse ->
                    val data = upsResponse.data
                    // A response without data overwrites stored values with "", 0 and false rather
                    // than keeping the old ones.
                    UserPreferences.getInstance().avatarUrl = data?.avatarPath ?: ""
                    UserPreferences.getInstance().schoolName = data?.schoolName ?: ""
                    UserPreferences.getInstance().studentClass = data?.userClass ?: ""
                    UserPreferences.getInstance().level = data?.level ?: 0
                    UserPreferences.getInstance().regionName = data?.regionName ?: ""
                    UserPreferences.getInstance().hiddenExamUpLevel = data?.hiddenExamUpLevel ?: false
                    // Fall back to 15 when no positive value is stored
                    if (UserPreferences.getInstance().missionStudy <= 0) {
                        UserPreferences.getInstance().missionStudy = 15
                    }
                }
        )

        // Build the student from the stored preferences; exp is a random value
        val student = Student(
            userName = userPreferences.userName,
            level = userPreferences.level,
            avatarPath = userPreferences.avatarUrl,
            exp = Random().nextInt(100),
            school = userPreferences.schoolName,
            grade = userPreferences.studentClass
        )

        // Feedback to ui by call callback
        userDisplayListener?.onUserDisplayLoaded(student)
    }

    /**
     * The count is random in 0..999, not loaded from anywhere.
     */
    override fun requestCount(countListener: CountListener?) {
        // Feedback to ui by call callback
        val count = Random().nextInt(1000)
        countListener?.onCountLoaded(count)
    }

    /**
     * The progress is random in 0..9.
     */
    override fun requestProgress(progressListener: ProgressListener?) {
        // Feedback to ui by call callback
        val progress = Random().nextInt(10)
        progressListener?.onProgressLoaded(progress)
    }

    /**
     * On error the listener is never called. Success with null data passes an empty
     * ItemHomeStatistic instead.
     */
    override fun requestStatistics(statisticListener: StatisticListener?) {
        // Call api
        api?.getStatisticHome(
            token = "request.home.statistic",
            onError = { _, error ->
                Log.e("request.home.statistic", "" + error)
            },
            onSuccess = {_, upsResponse ->
                statisticListener?.onStatisticLoaded(upsResponse.data ?: ItemHomeStatistic())
            }
        )
    }

    /**
     * Errors, codes other than 44 and 0, and code 0 without data leave the listener uncalled and
     * trailerPackage unchanged.
     */
    override fun requestBought(boughtListener: BoughtListener?) {
        // Call api
        api?.checkPurchaseExpired(
            token = "check purchase expried",
            onError = { code, msg ->
                // Do not process with both code and message for now
            },
            onSuccess = { headers, response ->
                // Code 44: the purchase expired, so clear it in the ui and mark the trailer package
                // Code 0 with data: store the trailer flag and pass the purchase to the ui
                if (response.code == 0x2C) {
                    boughtListener?.onBoughtCleared()
                    UserPreferences.getInstance().trailerPackage = true
                } else if (response.code == 0) {
                    response.data?.run {
                        // The stored flag is taken from the server response before the UI is told
                        // about the purchase.
                        UserPreferences.getInstance().trailerPackage = this.isTrailerPackage
                        boughtListener?.onBoughtSelected(this)
                    }
                }
            }
        )
    }


    companion object { }

}
