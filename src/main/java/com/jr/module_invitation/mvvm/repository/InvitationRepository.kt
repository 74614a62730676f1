/*
 * Repository for the invitation module that adds nothing to BaseRepository.
 */
package com.jr.module_invitation.mvvm.repository

import android.app.Application
import com.jr.frame.common.mvvm.a.BaseRepository

class InvitationRepository(application: Application?) : BaseRepository(application) {

}
