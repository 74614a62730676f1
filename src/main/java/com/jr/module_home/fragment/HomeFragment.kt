/*
 * Runs the home screen: initData asks HomeViewModel for version info, tab data and floating-window
 * config, and the LiveData observers turn each result into UI. Tab names build a ViewPager of
 * HomeListFragment pages, user info fills the avatar, balance and coin labels, and the config
 * drives five floating windows whose clicks route by a view_type code. The update check feeds a
 * chain: if no newer version, the new-user package is loaded; if that cannot be claimed, the
 * task-center info is requested once per calendar day. floatHelper is shared by the award button,
 * the taskCenterInfo observer and the EventBus handler, which reopens a showing dialog on event
 * code 4000.
 */
package com.jr.module_home.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.Router
import com.jr.frame.common.event.MessageEvent
import com.jr.frame.common.extensions.LiveDataDelegate
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_home.BR
import com.jr.module_home.ClassifyActivity
import com.jr.module_home.R
import com.jr.module_home.SearchActivity
import com.jr.module_home.adapter.BaseFragmentAdapter
import com.jr.module_home.callbacks.NewUserPackageDialog
import com.jr.module_home.callbacks.TaskCenterDialog
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_home.databinding.FragmentHomeBinding
import com.jr.module_home.mvvm.factory.HomeModelFactory
import com.jr.module_home.mvvm.viewmodel.HomeViewModel
import com.jr.utils.AppInfoUtils
import com.jr.utils.ArithUtils
import com.jr.utils.ToastUtil
import com.jr.view.dialog.UpdateDialog
import com.jr.view.floatView.HomeFragmentFloatViewLinkerLeft1
import com.jr.view.floatView.HomeFragmentFloatViewLinkerLeft2
import com.jr.view.floatView.HomeFragmentFloatViewLinkerLeft3
import com.jr.view.floatView.HomeFragmentFloatViewLinkerRight1
import com.jr.view.floatView.HomeFragmentFloatViewLinkerRight2
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Replaced by the award button and the taskCenterInfo observer; onEventReceived only touches
     * it when its dialog is currently showing.
     */
    var floatHelper: TaskCenterDialog? = null
    /**
     * Stays empty until homeBusData arrives, and onUserVisibleChanged uses that emptiness to retry
     * loading the tabs.
     */
    private var tabNames: Array<String> = emptyArray()

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Read and written through LiveDataDelegate under the key from the lambda; the newUserPackage
     * observer compares it with today's formatted date to send the task-center request only when
     * the day has changed.
     */
    private var today_date: String by LiveDataDelegate({ "today_date" }, String::class.java, "")

    /**
     * The three requests are independent; their results arrive through the observers set up in
     * observeViewModel.
     */
    override fun initData() {
        mViewModel.loadUpdateVersion()
        mViewModel.loadHomeData()
        mViewModel.loadWindowFloatConfig()
    }

    override fun bindClickListeners() {
        et_search.setOnClickListener {
            Router.startActivity(activity, SearchActivity::class.java)
        }
        // Each click replaces floatHelper with a fresh TaskCenterDialog before the branches below
        // consult its dialog field; the taskCenterInfo observer repeats the same block.
        btn_award.setOnClickListener {
            floatHelper = TaskCenterDialog()
            if (floatHelper ==null){
                floatHelper?.dismissDialog()
                floatHelper?.showDialog(requireContext())
            }else if (floatHelper?.dialog!=null&&!floatHelper?.dialog!!.isShowing){
                if (floatHelper?.dialog!=null&&!floatHelper?.dialog!!.isShowing){
                    floatHelper?.showDialog(requireContext())
                }
            }else{
                floatHelper?.dismissDialog()
                floatHelper?.showDialog(requireContext())
            }

        }
        btn_classify.setOnClickListener {
            Router.startActivity(activity, ClassifyActivity::class.java)
        }

        // 设置头像点击监听器，点击后发送事件
        img_head.setOnClickListener(PostEventClickListener)

        // 设置提现按钮点击监听器
        tv_tixian.setOnClickListener(WithdrawClickListener)

        // 设置余额提现监听器
        tv_balance.setOnClickListener(BalanceWithdrawClickListener)

        // 设置金币提现监听器
        tv_coins.setOnClickListener(CoinsWithdrawClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // tabNames is rebuilt from scratch on every emission, so a new list fully replaces the
        // previous tabs rather than appending to them.
        mViewModel.homeBusData.observe(this) { list ->
            tabNames = emptyArray()
            for (j in list.indices) {
                tabNames += list[j].name
            }

            // setupViewPager reads tabNames, so the loop above must finish first, and the tab
            // strip receives the same array to use as titles.
            setupViewPager(viewpager)
            tabs.setViewPager(viewpager, tabNames)
        }

        mViewModel.userBaseInfo.observe(this) {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            // The balance goes through ArithUtils.formatTwo as a string before the unit suffix is
            // added, while the coin count is shown as its raw toString.
            tv_balance.text = ArithUtils.formatTwo(it.balance.toString()) + "元"
            tv_coins.text = it.coin_balance.toString() + "币"
        }

        mViewModel.windowFloatConfig.observe(this) {
            bindFloatWindows(it)
        }

        mViewModel.taskCenterInfo.observe(this){
            floatHelper = TaskCenterDialog()
            if (floatHelper ==null){
                floatHelper?.dismissDialog()
                floatHelper?.showDialog(requireContext())
            }else if (floatHelper?.dialog!=null&&!floatHelper?.dialog!!.isShowing){
                if (floatHelper?.dialog!=null&&!floatHelper?.dialog!!.isShowing){
                    floatHelper?.showDialog(requireContext())
                }
            }else{
                floatHelper?.dismissDialog()
                floatHelper?.showDialog(requireContext())
            }
        }

        // First link of the startup dialog chain: only when the server version number exceeds the
        // installed version code is the update dialog shown; otherwise the new-user package is
        // requested next.
        mViewModel.updateVersion.observe(this) {
            if (it.version_number.toString()=="") {
                mViewModel.loadNewUserPackage()
            }
            else if (it.version_number > AppInfoUtils.getVersionCode()) {
                //弹出更新dialog
                UpdateDialog.show(
                    ActivityManager2.getInstance().currentActivity()!!,
                    "发现新版本", it.version, it.version_number, it.content,
                    "https://cdn.example/" + it.apk_url,
                    it.update_type
                )
            }
            else {
                mViewModel.loadNewUserPackage()
            }
        }

        mViewModel.newUserPackage.observe(this) {
            // A claimable package shows its dialog, with the image path appended to the base URL;
            // only the non-claimable case moves on to the daily task-center check.
            if ((it.can_get)) {
                NewUserPackageDialog.show(
                    requireActivity(), "http://cdn.example/" + it.detail.img,
                    mViewModel
                )
            }
            else {
                val time = android.text.format.Time()
                time.setToNow()
                // Time.month is zero-based, so a month field of 2 becomes 3, giving a string of
                // the form year年3月day日.
                val month = time.month + 1
                val data =
                    time.year.toString() + "年" + month + "月" + time.monthDay.toString() + "日"
                // A differing stored date means the task-center request has not yet been sent for
                // this day; the new date is stored before the request, so later emissions on the
                // same day skip it.
                if (today_date != data) {
                    storeTodayDate(data)
                    mViewModel.loadTaskCenterInfo()
                }
            }
        }
    }

    /**
     * These listeners are stateless singleton objects that hold no reference to the fragment; the
     * three withdraw listeners below all open the same route.
     */
    private object PostEventClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Code 3000 is sent to whichever EventBus subscriber handles it; this fragment's own
            // handler reacts only to 4000.
            EventBus.getDefault().post(MessageEvent<Any>(3000))
        }
    }

    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    private object BalanceWithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    private object CoinsWithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Creates one HomeListFragment per tab name, in tab order. Using childFragmentManager nests
     * the pages under this fragment instead of the activity.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val fragments = mutableListOf<Fragment>()
        for (i in tabNames.indices) {
            fragments.add(HomeListFragment.newInstance(tabNames[i]))
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabNames)
        viewPager.adapter = adapter
    }

    override fun onLazyLoad() {
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, so view model creation fails fast rather than
        // continuing without one.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return BR.VIEW_MODEL
    }

    /**
     * Runs on every visibility change whatever the isVisible value, so user info is refreshed each
     * time; home data is reloaded only while no tabs were built.
     */
    override fun onUserVisibleChanged(isVisible: Boolean?) {
        super.onUserVisibleChanged(isVisible)
        mViewModel.loadUserBaseInfo()
        if (tabNames.isEmpty()){
            mViewModel.loadHomeData()
        }
    }

    /**
     * Repeats one sequence for each of the five linkers: enable it only when status is 1, bind it
     * to the current activity class, link it to this fragment, set its background from the image
     * path, and attach a click action.
     */
    private fun bindFloatWindows(b: WindowFloatConfigData.BusData) {
        // The cast throws if the current activity is null or is not a FragmentActivity.
        val activity: FragmentActivity = ActivityManager2.getInstance().currentActivity() as FragmentActivity
        //是否显示
        HomeFragmentFloatViewLinkerLeft1.setEnable(b.index_window_left1.status == 1)
        HomeFragmentFloatViewLinkerLeft1.get(activity).bind(activity.javaClass)
        //关联当前fragment
        HomeFragmentFloatViewLinkerLeft1.get(activity).link(this)
        //悬浮窗内容视图
        val v = HomeFragmentFloatViewLinkerLeft1.get(activity)
        v.setBackground("http://cdn.example/"+b.index_window_left1.img)
        v.setButtonAction{
            // The lambda captures b, so a click uses the view_type from the config emission that
            // last bound this window.
            handleFloatAction(b.index_window_left1.view_type)
        }
        HomeFragmentFloatViewLinkerLeft2.setEnable(b.index_window_left2.status == 1)
        HomeFragmentFloatViewLinkerLeft2.get(activity).bind(activity.javaClass)
        HomeFragmentFloatViewLinkerLeft2.get(activity).link(this)
        val v1 = HomeFragmentFloatViewLinkerLeft2.get(activity)
        v1.setBackground("http://cdn.example/" + b.index_window_left2.img)
        v1.setButtonAction {
                handleFloatAction(b.index_window_left2.view_type)
        }
        HomeFragmentFloatViewLinkerLeft3.setEnable(b.index_window_left3.status == 1)
        HomeFragmentFloatViewLinkerLeft3.get(activity).bind(activity.javaClass)
        HomeFragmentFloatViewLinkerLeft3.get(activity).link(this)
        val v2 = HomeFragmentFloatViewLinkerLeft3.get(activity)
        v2.setBackground("http://cdn.example/" + b.index_window_left3.img)
        v2.setButtonAction {
            handleFloatAction(b.index_window_left3.view_type)
        }
        HomeFragmentFloatViewLinkerRight1.setEnable(b.index_window_right1.status == 1)
        HomeFragmentFloatViewLinkerRight1.get(activity).bind(activity.javaClass)
        HomeFragmentFloatViewLinkerRight1.get(activity).link(this)
        val v3 = HomeFragmentFloatViewLinkerRight1.get(activity)
        v3.setBackground("http://cdn.example/" + b.index_window_right1.img)
        v3.setButtonAction {
            handleFloatAction(b.index_window_right1.view_type)
        }
        HomeFragmentFloatViewLinkerRight2.setEnable(b.index_window_right2.status == 1)
        HomeFragmentFloatViewLinkerRight2.get(activity).bind(activity.javaClass)
        HomeFragmentFloatViewLinkerRight2.get(activity).link(this)
        val v4 = HomeFragmentFloatViewLinkerRight2.get(activity)
        v4.setBackground("http://cdn.example/" + b.index_window_right2.img)
        v4.setButtonAction {
            handleFloatAction(b.index_window_right2.view_type)
        }
    }

    /**
     * Maps a floating window's view_type to a screen; codes 7 and 14 both open EarnHealth with
     * extra 0, and 8 or any unlisted code only shows a toast.
     */
    private fun handleFloatAction(type: Int) {
        when (type) {
            1 -> Router.navigate("/gameCard/CardActivity") // Card
            2 -> Router.navigate("/moduleInvitation/InvitationActivity") // Invitation
            3 -> Router.navigate("/moduleGameGgl/GGLMainActivity")
            4 -> Router.navigate("/moduleGameTurntable/TurntableMainActivity") // Turntable
            5 -> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity") // GuessIdiom
            6 -> Router.navigate("/gameDebris/DebrisActivity") // Debris
            7 -> Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 0) // EarnHealth
            9 -> Router.navigate("/moduleGameTask/TaskActivity") // Task
            10 -> {
                // Code 10 first sends the current user id to SdkCore, then opens its list.
                com.yj.mcsdk.SdkCore.getInstance().postInfo(UserSession.userId.toString())
                com.yj.mcsdk.SdkCore.getInstance().showAsoList()
            }
            11 -> Router.navigate("/moduleGameTask/ZbWebViewActivity") // ZbWebView
            12 -> Router.navigate("/moduleWithdraw/WithdrawActivity") // Withdraw
            13 -> Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 1) // Earn1
            14 -> Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 0) // Earn0
            15 -> Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 2) // EarnHealth
            else -> ToastUtil.showToast("点击悬浮窗")
        }
    }

    // 使用Kotlin注解处理事件接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(event: MessageEvent<Any?>) {
        // Event 4000 affects only a dialog that is already showing: it is dismissed and shown
        // again. A closed or missing dialog is left as it is.
        if (event.code == 4000) {
            if (floatHelper?.dialog!=null && floatHelper?.dialog!!.isShowing){
                floatHelper?.dismissDialog()
                floatHelper?.showDialog(requireContext())
            }
        }
    }

    /**
     * The assignment goes through the delegate's setter, so the value is written under the same
     * key that today_date reads.
     */
    private fun storeTodayDate(value: String) {
        // 使用委托属性来存储和读取数据
        today_date = value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
