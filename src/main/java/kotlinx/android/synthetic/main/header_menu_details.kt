/* The view accessors that Kotlin Android Extensions generated for layout header_menu_details. */
package kotlinx.android.synthetic.main.header_menu_details

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_home.R

/**
 * These are Activity extensions even though the ids belong to a header layout, so findViewById
 * finds them only while that header is attached to the activity's window.
 */
val Activity.img_title: ImageView get() = findViewById(R.id.img_title)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvCollectNum: TextView get() = findViewById(R.id.tvCollectNum)
val Activity.rvMainIngredient: RecyclerView get() = findViewById(R.id.rvMainIngredient)
val Activity.rvStep: RecyclerView get() = findViewById(R.id.rvStep)
val Activity.viewDetails: TextView get() = findViewById(R.id.viewDetails)
val Activity.layout_comment_ad: FrameLayout get() = findViewById(R.id.layout_comment_ad)
