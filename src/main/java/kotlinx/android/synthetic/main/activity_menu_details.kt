/* The view accessors that Kotlin Android Extensions generated for layout activity_menu_details. */
package kotlinx.android.synthetic.main.activity_menu_details

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jr.module_home.R
import com.jr.view.PullZoomRecyclerView

/**
 * Each accessor calls findViewById on every read and caches nothing, so keep the result in a local
 * when a view is used often; the view is found only after the activity's content holds this
 * layout.
 */
val Activity.rvRecoment: PullZoomRecyclerView get() = findViewById(R.id.rvRecoment)
val Activity.toolbar_box: LinearLayout get() = findViewById(R.id.toolbar_box)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.tvTitle_1: TextView get() = findViewById(R.id.tvTitle_1)
val Activity.btnShare: TextView get() = findViewById(R.id.btnShare)
val Activity.btnComment: View get() = findViewById(R.id.btnComment)
val Activity.imgCommonNum: TextView get() = findViewById(R.id.imgCommonNum)
val Activity.btnCollect: View get() = findViewById(R.id.btnCollect)
val Activity.imgCollect: ImageView get() = findViewById(R.id.imgCollect)
val Activity.btnShareWechat: TextView get() = findViewById(R.id.btnShareWechat)
val Activity.btnShareCircle: TextView get() = findViewById(R.id.btnShareCircle)
/**
 * fl_banner is also declared with the same name and type in the activity_search package, so the
 * import decides which accessor is used.
 */
val Activity.fl_banner: FrameLayout get() = findViewById(R.id.fl_banner)
