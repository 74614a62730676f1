/* The view accessors that Kotlin Android Extensions generated for layout fragment_home. */
package kotlinx.android.synthetic.main.fragment_home

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jr.module_home.R

/**
 * Each accessor goes through requireView, which throws IllegalStateException when the fragment has
 * no view, so read them only between onCreateView and onDestroyView.
 */
val Fragment.et_search: TextView get() = requireView().findViewById(R.id.et_search)
val Fragment.btn_award: TextView get() = requireView().findViewById(R.id.btn_award)
val Fragment.btn_classify: TextView get() = requireView().findViewById(R.id.btn_classify)
/**
 * img_head here is an ImageView from com.jr.module_home.R, while the fragment_mine package
 * declares a CircleImageView under the same name.
 */
val Fragment.img_head: ImageView get() = requireView().findViewById(R.id.img_head)
val Fragment.tv_tixian: TextView get() = requireView().findViewById(R.id.tv_tixian)
/**
 * tv_balance and tv_coins also exist in fragment_mine under the same names.
 */
val Fragment.tv_balance: TextView get() = requireView().findViewById(R.id.tv_balance)
val Fragment.tv_coins: TextView get() = requireView().findViewById(R.id.tv_coins)
val Fragment.tabs: SlidingTabLayout get() = requireView().findViewById(R.id.tabs)
val Fragment.viewpager: ViewPager get() = requireView().findViewById(R.id.viewpager)
