/*
 * Builds this module's view models on request from a ViewModelProvider, pairing each one with a
 * new model object that gets the same Application. One factory instance is shared through
 * getInstance, which uses a volatile field and a class lock so that concurrent first calls create
 * only one. clearInstance drops that instance, so the next getInstance builds a new one. create
 * picks its branch with isAssignableFrom and throws IllegalArgumentException for any type outside
 * the four listed.
 */
package com.jr.module_home.mvvm.factory

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_home.mvvm.model.ClassifyViewModel
import com.jr.module_home.mvvm.model.CollectionViewModel
import com.jr.module_home.mvvm.model.HomeViewModel2
import com.jr.module_home.mvvm.model.SearchHotViewModel
import com.jr.module_home.mvvm.viewmodel.ClassfyViewModel
import com.jr.module_home.mvvm.viewmodel.HomeViewModel
import com.jr.module_home.mvvm.viewmodel.MenuDetailsViewModel
import com.jr.module_home.mvvm.viewmodel.SearchViewModel

/**
 * @Description: Model引用ViewModelFactory
 */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var mInstance: HomeModelFactory? = null

        /**
         * Double-checked creation: the unlocked read skips the lock once the field is set, and the
         * second read inside the lock stops a racing thread from replacing a factory that another
         * thread just built. While an instance exists, the Application passed on later calls is
         * ignored.
         */
        fun getInstance(application: Application): HomeModelFactory? {
            mInstance ?: synchronized(HomeModelFactory::class.java) {
                mInstance ?: HomeModelFactory(application).apply { mInstance = this }
            }
            return mInstance
        }

        @VisibleForTesting
        fun clearInstance() {
            mInstance = null
        }
    }

    /**
     * Each call builds a new view model and a new model. isAssignableFrom also matches when
     * modelClass is a supertype of the listed class, so asking for ViewModel itself falls into the
     * first branch and yields a HomeViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                HomeViewModel(application, HomeViewModel2(application)) as T
            }
            modelClass.isAssignableFrom(ClassfyViewModel::class.java) -> {
                ClassfyViewModel(application, ClassifyViewModel(application)) as T
            }
            modelClass.isAssignableFrom(MenuDetailsViewModel::class.java) -> {
                MenuDetailsViewModel(application, CollectionViewModel(application)) as T
            }
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> {
                SearchViewModel(application, SearchHotViewModel(application)) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

}
