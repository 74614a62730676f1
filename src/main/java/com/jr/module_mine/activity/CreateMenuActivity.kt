package com.jr.module_mine.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jr.module_mine.R

/** Creating a recipe: the first commit gives this screen its name and nothing more, so it shows its title. */
class CreateMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_menu)
    }
}
