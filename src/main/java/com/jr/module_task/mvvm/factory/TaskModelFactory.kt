/*
 * Supplies the task module's view models from one process-wide factory: getInstance lazily builds
 * the single instance around an Application, and create matches the requested class and pairs each
 * new view model with a newly built repository.
 */
package com.jr.module_task.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jr.module_task.mvvm.repository.TaskCenterRepository
import com.jr.module_task.mvvm.repository.TaskRepository
import com.jr.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.jr.module_task.mvvm.viewmodel.TaskViewModel

class TaskModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        /**
         * The only context held here is an Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TaskModelFactory? = null

        /**
         * Double-checked locking: once the volatile field is set, the lock is skipped, and any
         * Application passed on later calls is ignored.
         */
        fun getInstance(application: Application): TaskModelFactory? {
            if (instance == null) {
                synchronized(TaskModelFactory::class.java) {
                    if (instance == null) {
                        instance = TaskModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            // The next getInstance call then builds a fresh factory.
            instance = null
        }
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel itself takes this
        // first branch and returns a TaskViewModel.
        if (modelClass.isAssignableFrom(TaskViewModel::class.java)) {
            return TaskViewModel(application, TaskRepository(application)) as T
        } else if (modelClass.isAssignableFrom(TaskCenterViewModel::class.java)) {
            return TaskCenterViewModel(application, TaskCenterRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

}
