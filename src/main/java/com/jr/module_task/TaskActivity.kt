/*
 * A routed screen with no layout of its own. It adds TaskFragment to the content view only on
 * first creation, because after recreation the FragmentManager restores the fragment already
 * added.
 */
package com.jr.module_task

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.module_task.fragment.TaskFragment

/**
 * Host of the offer-wall page (jump type 9): shows TaskFragment.
 */
@Route(path = "/moduleGameTask/TaskActivity")
class TaskActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, TaskFragment.newInstance()).commit()
        }
    }
}
