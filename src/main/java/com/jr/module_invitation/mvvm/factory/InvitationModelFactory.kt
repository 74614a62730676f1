/*
 * Creates InvitationViewModel instances, each with a new InvitationRepository, from one
 * process-wide factory that keeps the Application it was first given.
 */
package com.jr.module_invitation.mvvm.factory

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jr.module_invitation.mvvm.repository.InvitationRepository
import com.jr.module_mine.mvvm.viewmodel.InvitationViewModel

class InvitationModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var instance: InvitationModelFactory? = null

        fun obtain(application: Application): InvitationModelFactory? {
            if (instance == null) {
                synchronized(InvitationModelFactory::class.java) {
                    if (instance == null) {
                        instance = InvitationModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is InvitationViewModel or one of its supertypes, so a request for
        // ViewModel itself also gets an InvitationViewModel; any other class throws below.
        if (modelClass.isAssignableFrom(InvitationViewModel::class.java)) {
            return InvitationViewModel(
                application,
                InvitationRepository(application)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
