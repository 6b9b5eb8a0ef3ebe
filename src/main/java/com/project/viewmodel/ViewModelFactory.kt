/*
 * Builds each supported view model with the application from MyApplication, choosing by the
 * requested class and throwing IllegalArgumentException for any other class.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.project.MyApplication

class ViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The with block makes the application the receiver, so each this below is that
        // application.
        return with(MyApplication.getInstance()) {
            // Branches are tried in order, and isAssignableFrom also matches a supertype of the
            // listed class, so asking for BaseViewModel would return an ExaminationHomeViewModel
            // from the first branch.
            when {
                modelClass.isAssignableFrom(ExaminationHomeViewModel::class.java) -> ExaminationHomeViewModel(this)
                modelClass.isAssignableFrom(InvitePlayerViewModel::class.java)    -> InvitePlayerViewModel(this)
                modelClass.isAssignableFrom(StatusDesViewModel::class.java)    -> StatusDesViewModel(this)
                modelClass.isAssignableFrom(BackgroundAudioViewModel::class.java)    -> BackgroundAudioViewModel(this)
                modelClass.isAssignableFrom(ArenaMsgViewModel::class.java)    -> ArenaMsgViewModel(this)
                modelClass.isAssignableFrom(PlayArenaViewModel::class.java)    -> PlayArenaViewModel(this)
                modelClass.isAssignableFrom(AnswerViewModel::class.java)    -> AnswerViewModel(this)
                modelClass.isAssignableFrom(UserProfileViewModel::class.java)    -> UserProfileViewModel(this)
                else                                                               -> throw IllegalArgumentException("Unknown ViewModel class")
            }
        } as T
    }
}
