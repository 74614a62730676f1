/* The view accessors that Kotlin Android Extensions generated for layout activity_search_title. */
package kotlinx.android.synthetic.main.activity_search_title

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.jr.module_home.R

val Activity.btnBack: TextView get() = findViewById(R.id.btnBack)
val Activity.etSearch: EditText get() = findViewById(R.id.etSearch)
val Activity.btnSearch: TextView get() = findViewById(R.id.btnSearch)
