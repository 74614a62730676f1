package com.jr.module_earn_health

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jr.module_earn_health.fragment.DrinkWaterFragment

/**
 * The earn-health screen (jumps 7 and 13 to 15). The jumps' "index" extra names a page of it; the
 * drink-water page is the one there is, so each opens it.
 */
@Route(path = "/moduleGameEarnHealth/EarnHealthMainActivity")
class EarnHealthMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, DrinkWaterFragment.newInstance()).commit()
        }
    }
}
