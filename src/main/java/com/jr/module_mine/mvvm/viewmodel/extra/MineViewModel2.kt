/*
 * Declares a repository with no members beyond those of BaseRepository.
 */
package com.jr.module_mine.mvvm.viewmodel.extra

import android.app.Application
import com.jr.frame.common.mvvm.a.BaseRepository

class MineViewModel2(application: Application?) : BaseRepository(application)
