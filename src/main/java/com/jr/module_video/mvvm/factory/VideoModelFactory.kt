/*
 * Builds the video view model, pairing it with a new repository made from the stored application.
 * One shared factory is handed out through double-checked locking on a volatile field.
 */
package com.jr.module_video.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_video.mvvm.model.VideoRepository
import com.jr.module_video.mvvm.viewmodel.VideoViewModel

class VideoModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The check passes only when modelClass is VideoViewModel or a supertype of it. Each call
        // builds a new repository and view model.
        if (modelClass.isAssignableFrom(VideoViewModel::class.java)) {
            return VideoViewModel(
                application,
                VideoRepository(application)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance: VideoModelFactory? = null
        /**
         * The first application passed is kept. Applications passed on later calls are ignored
         * until clearInstance runs.
         */
        fun getInstance(application: Application): VideoModelFactory? {
            if (instance == null) {
                synchronized(VideoModelFactory::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each building a factory.
                    if (instance == null) {
                        instance = VideoModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            // The next getInstance call builds a new factory from the application it is given.
            instance = null
        }
    }
}
