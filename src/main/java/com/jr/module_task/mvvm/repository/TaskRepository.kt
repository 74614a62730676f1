/*
 * Empty repository whose behaviour comes wholly from BaseRepository.
 */
package com.jr.module_task.mvvm.repository

import android.app.Application

import com.jr.frame.common.mvvm.a.BaseRepository

class TaskRepository(application: Application?) : BaseRepository(application) {

}
