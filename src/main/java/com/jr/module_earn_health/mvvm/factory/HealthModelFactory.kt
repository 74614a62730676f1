/*
 * A single shared factory builds DrinkWaterViewModel, with a new HealthRepository for each view
 * model, and rejects every other class. getInstance uses double-checked locking on a volatile
 * field. As a result, the application given on the first call is kept for all later calls.
 */
package com.jr.module_earn_health.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_earn_health.mvvm.repository.HealthRepository
import com.jr.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel

class HealthModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var mInstance: HealthModelFactory? = null

        fun getInstance(application: Application): HealthModelFactory? {
            mInstance ?: synchronized(HealthModelFactory::class.java) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                mInstance ?: HealthModelFactory(application).apply { mInstance = this }
            }
            return mInstance
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DrinkWaterViewModel::class.java)) {
            return DrinkWaterViewModel(application, HealthRepository(application)) as T
        }
        // Any class other than DrinkWaterViewModel or its supertypes fails here.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
