/* The view accessors that Kotlin Android Extensions generated for layout fragment_mine. */
package kotlinx.android.synthetic.main.fragment_mine

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_mine.R
import com.jr.view.MyImageView
import com.stx.xhb.androidx.XBanner
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Ids come from com.jr.module_mine.R. Each read calls requireView, so it fails once the fragment's
 * view is gone, and it repeats findViewById every time.
 */
val Fragment.img_head: CircleImageView get() = requireView().findViewById(R.id.img_head)
val Fragment.tv_nickname: TextView get() = requireView().findViewById(R.id.tv_nickname)
val Fragment.tv_userId: TextView get() = requireView().findViewById(R.id.tv_userId)
/**
 * tv_balance and tv_coins share their names with fragment_home's accessors, so importing both
 * packages makes the names clash.
 */
val Fragment.tv_balance: TextView get() = requireView().findViewById(R.id.tv_balance)
val Fragment.tv_coins: TextView get() = requireView().findViewById(R.id.tv_coins)
val Fragment.fl_invitation_code: FrameLayout get() = requireView().findViewById(R.id.fl_invitation_code)
/**
 * XBanner and the two RecyclerViews are looked up like the rest, so adapters and data can be set
 * only once the view exists.
 */
val Fragment.xbanner: XBanner get() = requireView().findViewById(R.id.xbanner)
val Fragment.rv_game: RecyclerView get() = requireView().findViewById(R.id.rv_game)
val Fragment.rv_box: RecyclerView get() = requireView().findViewById(R.id.rv_box)
val Fragment.fl_banner: FrameLayout get() = requireView().findViewById(R.id.fl_banner)
/**
 * iv_setting and iv_sign are typed as MyImageView, so its members can be used without a cast.
 */
val Fragment.iv_setting: MyImageView get() = requireView().findViewById(R.id.iv_setting)
val Fragment.iv_sign: MyImageView get() = requireView().findViewById(R.id.iv_sign)
val Fragment.tv_write_invitation_code: TextView get() = requireView().findViewById(R.id.tv_write_invitation_code)
val Fragment.ll_balance: LinearLayout get() = requireView().findViewById(R.id.ll_balance)
val Fragment.ll_coins: LinearLayout get() = requireView().findViewById(R.id.ll_coins)
/**
 * A listener set on tv_withdraw lasts only as long as the current view does.
 */
val Fragment.tv_withdraw: TextView get() = requireView().findViewById(R.id.tv_withdraw)
