/*
 * Gives ViewModelProvider one shared factory for LoginViewModel. The first obtain call builds it
 * and keeps that call's Application, and later calls reuse it. Each create call then builds a new
 * LoginViewModel with a new LoginRepository on that same Application.
 */
package com.jr.module_login.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_login.mvvm.repository.LoginRepository
import com.jr.module_login.mvvm.viewmodel.LoginViewModel

class LoginModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var instance: LoginModelFactory? = null

        /**
         * The field is volatile and null is checked again inside the lock, so two threads calling
         * at once still build only one factory.
         */
        fun obtain(application: Application): LoginModelFactory? {
            if (instance == null) {
                synchronized(LoginModelFactory::class.java) {
                    if (instance == null) {
                        instance = LoginModelFactory(application)
                    }
                }
            }
            return instance
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself returns a
        // LoginViewModel; an unrelated class reaches the throw.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(application, LoginRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
