/*
 * Keeps one shared factory, holding the Application from the first getInstance call. Each create
 * call builds a new view model with a new data source on that Application.
 */
package com.jr.module_mine.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_mine.mvvm.viewmodel.MineViewModel
import com.jr.module_mine.mvvm.viewmodel.RecordListViewModel
import com.jr.module_mine.mvvm.viewmodel.extra.IncomeRecordViewModel
import com.jr.module_mine.mvvm.viewmodel.extra.UserCenterViewModel

/** Builds the mine module's view models, each with its repository. */
class MineModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var mInstance: MineModelFactory? = null

        fun getInstance(application: Application): MineModelFactory? {
            mInstance ?: synchronized(MineModelFactory::class.java) {
                // The elvis chain works as a double-checked lock: the volatile field is read again
                // inside synchronized, so only one factory is built.
                mInstance ?: MineModelFactory(application).apply { mInstance = this }
            }
            return mInstance
        }
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom matches supertypes too, so a request for ViewModel itself returns a
            // MineViewModel; an unrelated class reaches the throw.
            modelClass.isAssignableFrom(MineViewModel::class.java) -> {
                MineViewModel(application, UserCenterViewModel(application)) as T
            }
            modelClass.isAssignableFrom(RecordListViewModel::class.java) -> {
                RecordListViewModel(application, IncomeRecordViewModel(application)) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
