/*
 * Reads and writes the current user's collection list in the local AppDatabase, keyed by
 * UserSession.userId. The collections getter caches the loaded user row in user, or a new User
 * when none exists. saveCollections writes that cached object back, so collections must be read
 * first or user!! throws.
 */
package com.jr.module_mine.mvvm.viewmodel.extra

import android.app.Application
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.mvvm.a.BaseRepository
import com.zaltavia.module_db.AppDatabase
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User

class CollectionViewModel(application: Application?) : BaseRepository(application) {
    var database: AppDatabase?
    var user: User? = null

    init {
        database = AppDatabase.getDatabase(application!!.applicationContext)
    }

    val collections: ArrayList<Collection>
        get() {
            val users: List<User> = database!!.queryUsers(UserSession.userId.toString())
            if (users.isNotEmpty()) {
                user = users[0]
                // A list is returned only if it is non-empty and its first element is non-null;
                // every other case gets a new empty list.
                if (user!!.collectionList != null && user!!.collectionList.size > 0 && user!!.collectionList[0] != null) {
                    return user!!.collectionList as ArrayList<Collection>
                }
            } else {
                user = User()
            }
            return ArrayList()
        }

    fun saveCollections(list: ArrayList<Collection>) {
        user!!.user_id = UserSession.userId.toString()
        user!!.collectionList = list
        database!!.saveUser(user!!)
    }
}
