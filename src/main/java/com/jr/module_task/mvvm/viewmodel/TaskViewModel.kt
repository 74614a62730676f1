/*
 * Empty view model that only passes the Application and TaskRepository to BaseViewModel.
 */
package com.jr.module_task.mvvm.viewmodel

import android.app.Application

import com.jr.frame.common.mvvm.viewmodel.BaseViewModel
import com.jr.module_task.mvvm.repository.TaskRepository

class TaskViewModel(application: Application, repository: TaskRepository?) : BaseViewModel<TaskRepository?>(application, repository) {

}
