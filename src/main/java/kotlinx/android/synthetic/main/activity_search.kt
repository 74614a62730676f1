/* The view accessors that Kotlin Android Extensions generated for layout activity_search. */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Accessors with the same names exist for activity_menu_details (fl_banner) and, as Fragment
 * extensions, for fragment_home_list (refview, recview); these ones are Activity extensions that
 * resolve ids from com.jr.module_home.R.
 */
val Activity.fl_banner: FrameLayout get() = findViewById(R.id.fl_banner)
val Activity.refview: SmartRefreshLayout get() = findViewById(R.id.refview)
val Activity.recview: RecyclerView get() = findViewById(R.id.recview)
/**
 * historyGroup is typed as a plain View, so only View members can be reached without a cast.
 */
val Activity.historyGroup: View get() = findViewById(R.id.historyGroup)
val Activity.flowHistory: TagFlowLayout get() = findViewById(R.id.flowHistory)
val Activity.flowHot: TagFlowLayout get() = findViewById(R.id.flowHot)
val Activity.tvGoClassfy: TextView get() = findViewById(R.id.tvGoClassfy)
/**
 * btnDel, tvNoContent and tvRecommend are TextViews, and each read looks its id up again.
 */
val Activity.btnDel: TextView get() = findViewById(R.id.btnDel)
val Activity.tvNoContent: TextView get() = findViewById(R.id.tvNoContent)
val Activity.tvRecommend: TextView get() = findViewById(R.id.tvRecommend)
