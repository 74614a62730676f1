/*
 * Shows a vertical pager of short videos with express ads spliced in, and plays the current page
 * through one shared player manager. Category results from the view model fill or replace the
 * adapter list, and ads are then inserted at index 1 and at every fifth index from 6. Pager
 * callbacks call startPlayback, which puts either the ad view or the player into that page's
 * video_parent frame. busData holds the item last started and is passed to the timer reward window
 * on hide, show and page switch. A bus event with code 2002 spins an icon in the host navigation
 * bar until the view model's empty event restores it.
 */
package com.jr.module_video.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.Router
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.event.MessageEvent
import com.jr.frame.common.mvvm.BaseMvvmRefreshFragment
import com.jr.frame.common.provider.HomeFragmentProvider
import com.jr.module_ad.data.AdType
import com.jr.module_ad.express.ExpressAdManager
import com.jr.module_ad.unified.UnifiedAdManager
import com.jr.module_video.R
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_video.listener.VideoActionListener
import com.jr.module_video.mvvm.factory.VideoModelFactory
import com.jr.module_video.mvvm.viewmodel.VideoViewModel
import com.jr.module_video.view.ControllerView
import com.jr.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.jr.module_video.view.widgets.OnPageStateChangedListener
import com.jr.module_video.view.widgets.RecyclerPagerView
import com.jr.utils.ToastUtil
import com.jr.view.MyImageView
import com.jr.view.floatView.VideoFragmentFloatViewLinkerLeft1
import com.leo.android.videoplayer.IjkVideoView
import com.leo.android.videoplayer.PlayerAttachListManager
import com.leo.android.videoplayer.PlayerStateAdapter
import com.leo.android.videoplayer.cache.VideoCacheManager
import com.leo.android.videoplayer.ijk.IjkPlayerFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.evnora.android.leo.ui.adapters.ShortVideoTabAdapter
import com.evnora.android.leo.ui.view.ShortVideoControlView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("CheckResult")
class VideoDetailsFragment : BaseMvvmRefreshFragment<ViewDataBinding, VideoViewModel>(), OnPageStateChangedListener {

    companion object {
        @JvmStatic
        fun create(): VideoDetailsFragment {
            return VideoDetailsFragment()
        }

        /**
         * The caller's bundle is nested under "param"; initData reads a serializable "obj" from it
         * to show one given item.
         */
        @JvmStatic
        fun createWithParams(param: Bundle): VideoDetailsFragment {
            val frag = VideoDetailsFragment()
            // 创建一个Bundle对象
            val bundle = Bundle()
            bundle.putBundle("param", param)
            // 设置参数
            frag.arguments = bundle
            return frag
        }
    }

    var navFirstIcon: ImageView? = null
    var navSecondIcon: ImageView? = null
    var navTitle: TextView? = null
    var refreshAnimation: RotateAnimation? = null

    @Autowired(name = "/moduleHome/HomeFragment")
    @JvmField
    var homeFragment: HomeFragmentProvider? = null
    /**
     * One player is shared by every page. It is built on first use, so requireActivity() runs only
     * once the fragment is attached. Looping keeps a video repeating until the page changes.
     */
    private val playerListManager by lazy {
        PlayerAttachListManager.Builder(requireActivity())
            .setPlayerFactory(
                IjkPlayerFactory.Builder().enableMediaCodec().enableAccurateSeek().enableSoundTouch().build()
            )
            .setLooping(true)
            .build()
    }

    /**
     * 布局管理器
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Starts empty and is filled either by initData with the passed item or by categoryEvent.
     */
    private val shortVideoTabAdapter by lazy {
        ShortVideoTabAdapter(arrayListOf())
    }


    /**
     * Holds the item most recently started. The local val in initData shadows it, so it stays null
     * until the first startPlayback.
     */
    var busData: CategoryData.BusData? = null
    /**
     * The delayed first start; onDestroyView disposes it so the callback cannot touch a destroyed
     * view.
     */
    private var playbackTimer: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.video_fragment_home
    }

    override fun initView(view: View?) {
        // The fragment registers itself as the page listener, so the pager's page changed, fling
        // and detach callbacks below drive playback.
        requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).adapter = shortVideoTabAdapter
        requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
            .addOnPageChangedListener(this)
    }

    override fun initData() {
        val param = arguments?.getBundle("param")
        val busData = param?.getSerializable("obj")
        // With a passed item, mode 1 shows only that item plus a back button and starts it after
        // 500 ms, once the pager has bound its holder. Without one, mode 0 hides back. The feed
        // loads in both cases.
        if (busData != null) {
            viewModel.mode = 1
            requireView().findViewById<MyImageView>(R.id.img_back).visibility = View.VISIBLE
            shortVideoTabAdapter.setList(arrayListOf(busData as CategoryData.BusData))
            playbackTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { startPlayback(0) }
        } else {
            viewModel.mode = 0
            requireView().findViewById<MyImageView>(R.id.img_back).visibility = View.GONE
        }
        viewModel.loadData()
        viewModel.loadWindowFloatConfig()

    }

    override fun addListeners() {
        requireView().findViewById<MyImageView>(R.id.img_back).setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * The !! throws if the factory returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        VideoModelFactory.getInstance(requireActivity().application)!!
    override fun getViewModelClass(): Class<VideoViewModel> = VideoViewModel::class.java
    fun getRecyclerViewId(): Int = 0
    /**
     * Returns null because the list is served by shortVideoTabAdapter on the pager, not by the
     * base class adapter.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        return null
    }

    /**
     * Returns true while the ad pool holds at least one ad. When the pool is empty it reports an
     * exposure, starts a load and returns false. The load callback re-enters loadNativeAds, which
     * fills only the slots that are still free because it skips items already marked isAd.
     */
    private fun ensureAdsLoaded(): Boolean {
        if (ExpressAdManager.getAdList().size == 0) {
            AdReporter.reportExposure("1", 3)
            ExpressAdManager.loadAds(requireActivity(), object : ExpressAdManager.OnAdLoadListener {
                override fun onAdLoaded(adViews: List<TTNativeExpressAd>) {
                    loadNativeAds()
                }
            })
            return false
        }
        return true
    }

    /**
     * Each ad slot takes the head of the pool and removes it. Example with 12 items: slot 1 is
     * filled, leaving 13. The range is then fixed as 6..13 step 5, giving i = 6 and 11. Inserting
     * at 6 leaves 14 items, so 11 is filled too, giving 15.
     */
    fun loadNativeAds() {
        // Returns early when detached, because ensureAdsLoaded calls requireActivity.
        if (activity == null) {
            return
        }
        if (!ensureAdsLoaded()) return
        // Needs at least two items. A slot that already holds an ad is left alone, so calling this
        // after every page load does not stack ads.
        if (shortVideoTabAdapter.data.size > 1 && !shortVideoTabAdapter.data.get(1).isAd) {
            shortVideoTabAdapter.addData(
                1, CategoryData.BusData(
                    isAd = true, adData = AdType(csj = ExpressAdManager.getAdList().get(0))
                )
            )
            ExpressAdManager.getAdList().removeAt(0)
            // Stops when the pool is empty; the pending load calls back into this method.
            if (!ensureAdsLoaded()) return
        }
        for (i in 6..shortVideoTabAdapter.data.size step 5) {
            if (shortVideoTabAdapter.data.size > i && !shortVideoTabAdapter.data.get(i).isAd) {
                shortVideoTabAdapter.addData(
                    i, CategoryData.BusData(
                        isAd = true, adData = AdType(csj = ExpressAdManager.getAdList().get(0))
                    )
                )
                ExpressAdManager.getAdList().removeAt(0)
                if (!ensureAdsLoaded()) return
            }
        }
    }

    override fun observeViewModel() {
        // Ends the refresh spinner started by onMessageEvent.
        viewModel.emptyEvent.observe(this) {
            restoreNavIcons()
        }
        viewModel.windowFloatEvent.observe(this) {
            setupFloatWindow(it)

        }
        // Page 1 means a first load or a refresh. If the adapter holds exactly one item, as in
        // mode 1, the feed is appended after it. Otherwise the list is replaced, playback restarts
        // at 0 after 500 ms and the pager scrolls to the top.
        viewModel.categoryEvent.observe(this) { data ->
            if (viewModel.page == 1) {
                // 释放广告实例
                // They are released before the list that holds them is replaced.
                for (datum in shortVideoTabAdapter.data) {
                    if (datum.isAd) {
                        datum.adData?.csj?.destroy()
                    }
                }
                if (shortVideoTabAdapter.data.size == 1) {
                    if (data.busData.size > 0) {
                        shortVideoTabAdapter.addData(data.busData)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    shortVideoTabAdapter.setList(data.busData)
                    playbackTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { startPlayback(0) }
                    requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).smoothScrollToPosition(0)
                }
            } else {
                // Later pages are appended, and an empty page marks that there is no more data.
                shortVideoTabAdapter.addData(data.busData)
                if (data.busData.size > 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
            // Ads are spliced in after each result. Only after that are page and loadCount
            // advanced, so the page == 1 check above sees the page this result belongs to.
            loadNativeAds()
            viewModel.page++
            viewModel.loadCount++
        }
        // Destroys the ad instances but leaves the list untouched.
        viewModel.closeEvent.observe(this) {
            // 释放广告实例
            for (datum in shortVideoTabAdapter.data) {
                if (datum.isAd) {
                    datum.adData?.csj?.destroy()
                }
            }
        }
    }

    /**
     * 开始播放视频
     */
    private fun startPlayback(position: Int) {
        // The previous item is dispatched to the reward window before the new one is attached.
        if(busData!=null){
            TimerRewardFloatNewWindow.dispatch(busData!!)
        }
        // The cast throws when no holder is bound at position, which is why the first start is
        // delayed by 500 ms.
        val adapterPosition =
            requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(
                position
            ) as BaseViewHolder
        val item = shortVideoTabAdapter.getItem(position) as CategoryData.BusData
        busData = item
        val videoParent = adapterPosition.getView<FrameLayout>(R.id.video_parent)
        // Removes the previous ad or controller views from the frame before new content is added.
        videoParent.removeAllViews()
        homeFragment?.release()

        // 播放视频
        if (item.isAd) {
            // Ad page: the player is released and the ad view added, returning early when the item
            // has no ad instance. A full-size ControllerView is laid over it.
            playerListManager.release()
            videoParent.addView(item.adData?.csj?.expressAdView ?: return)
            val controllerView = ControllerView(requireActivity(), null)
            TimerRewardFloatNewWindow.attach(this, item)
            controllerView.setVideoData(item)
            bindControllerListener(controllerView, item)
            videoParent.addView(controllerView, FrameLayout.LayoutParams(-1, -1))
            // This range means a next item exists; with itemCount 5, positions 0 to 3 preload.
            if (position in 0..shortVideoTabAdapter.itemCount - 2) {
                val next = shortVideoTabAdapter.getItem(position + 1) as CategoryData.BusData
                playerListManager.preload(VideoCacheManager.getProxyUrl(next.video!!))
            }
            AdReporter.reportClick("1")
        } else {
            // Items without a video are skipped, which also skips the paging check at the end.
            if (item.video == null) return
            TimerRewardFloatNewWindow.attach(this, item)
            playerListManager.release()
            playerListManager.attachTo(adapterPosition.getView(R.id.video_parent))
            // The cover shows on reset and hides at the first rendered frame, so it stays until
            // the video draws.
            playerListManager.setOnStateChangeListener(object : PlayerStateAdapter() {
                override fun onReset(isPrepare: Boolean) {
                    adapterPosition.setGone(R.id.videoCover, false)
                }

                override fun onRenderStart() {
                    adapterPosition.setGone(R.id.videoCover, true)
                }
            })
            if (position in 0..shortVideoTabAdapter.itemCount - 2) {
                val next = shortVideoTabAdapter.getItem(position + 1) as CategoryData.BusData
                // The next item is preloaded only when it is a video.
                if (!next.isAd) {
                    playerListManager.preload(VideoCacheManager.getProxyUrl(next.video!!))
                    requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(position+1)
                }
            }
            // The inner controllerView gets the same data and listener as on ad pages, so the
            // comment button works on both.
            val controlView = ShortVideoControlView(requireActivity())
            controlView.controllerView?.let {
                it.setVideoData(item)
                bindControllerListener(it, item)
            }
            playerListManager.setVideoController(controlView)

            // 播放视频
            playerListManager.setUrl(VideoCacheManager.getProxyUrl(item.video!!))
            playerListManager.start()
        }
        // Reaching the third item from the end loads the next page; with itemCount 10 this fires
        // at position 7. The test is equality, so it fires once per arrival at that index.
        if(position ==shortVideoTabAdapter.itemCount - 3){
            viewModel.loadData()
        }
    }

    /**
     * Restarts when the page differs, or on the same page when its frame holds no IjkVideoView.
     * That covers the player being released by a fling or a detach, and it also holds for ad
     * pages.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            startPlayback(newPosition)
        } else if (!hasVideoViewAt(newPosition)) {
            startPlayback(newPosition)
        }
    }

    override fun onFlingToOtherPosition() {
        // A fling leaves the settled page to restart it through onPageChanged.
        playerListManager.release()
    }

    override fun onPageDetachedFromWindow(position: Int) {
        // Releases only when the detaching page holds the player, so a neighbour leaving the
        // window does not stop the current video.
        if (hasVideoViewAt(position)) {
            playerListManager.release()
        }
    }

    /**
     * Returns false when the holder is not bound. Only direct children of video_parent are
     * checked.
     */
    private fun hasVideoViewAt(position: Int): Boolean {
        val viewHolder = requireView().findViewById<RecyclerPagerView>(R.id.recycler_pager_view).findViewHolderForAdapterPosition(position)
        if (viewHolder == null) return false
        val adapterItemView = viewHolder.itemView
        val video_parent = adapterItemView.findViewById<FrameLayout>(R.id.video_parent)
        for (childIndex in 0 until video_parent.childCount) {
            val child = video_parent.getChildAt(childIndex)
            if (child is IjkVideoView) return true
        }
        return false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only on hide, pausing and dispatching the current item. Showing is handled by
        // onUserVisibleChanged.
        if (!hidden) return
        playerListManager.pause()
        if(busData!=null){
            TimerRewardFloatNewWindow.dispatch(busData!!)
        }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean?) {
        // Resumes and re-attaches whatever the flag's value is.
        playerListManager.resume()
        if(busData!=null){
            TimerRewardFloatNewWindow.attach(this, busData!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playerListManager.release()
        // Releases the shared player and the unified ad instance together with the fragment.
        UnifiedAdManager.getAdData()?.destroy()
    }

    override fun onDestroyView() {
        // Disposed before super, so a pending delayed start cannot call requireView after the view
        // is gone.
        playbackTimer?.dispose()
        super.onDestroyView()
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // Uses the nullable view, so this works before the view exists and after it is destroyed.
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh)
    }

    private fun bindControllerListener(
        controllerView: ControllerView,
        itemData: CategoryData.BusData
    ) {
        // Only the comment click acts: it opens comments through homeFragment with the item's
        // contentId and threadId as strings.
        controllerView.setListener(object : VideoActionListener {
            override fun onLikeClick() {
            }

            override fun onCollectClick() {
            }

            override fun onCommentClick() {
                homeFragment?.loadComments(requireActivity(), itemData.contentId.toString(), itemData.threadId.toString())
            }

            override fun onShareClick() {
            }
        })
    }


    /**
     * Configures the left float view for the current activity. It is enabled when status is 1,
     * bound to the activity class, linked to this fragment, given the img path as its background,
     * and its button routes by view_type. The cast throws if the current activity is not a
     * FragmentActivity.
     */
    private fun setupFloatWindow(busData: WindowFloatConfigData.BusData) {
        val mainActivity: FragmentActivity =
            ActivityManager2.getInstance().currentActivity() as FragmentActivity
        // windowFloat1配置
        VideoFragmentFloatViewLinkerLeft1.setEnable(busData.detail_window_left1.status == 1)
        VideoFragmentFloatViewLinkerLeft1.get(mainActivity)
            .bind(mainActivity.javaClass)
        VideoFragmentFloatViewLinkerLeft1.get(mainActivity)
            .link(this)
        VideoFragmentFloatViewLinkerLeft1.get(mainActivity)
            .setBackground("http://upload.example/" + busData.detail_window_left1.img)
        VideoFragmentFloatViewLinkerLeft1.get(mainActivity)
            .setButtonAction { navigateByType(busData.detail_window_left1.view_type) }
    }

    /**
     * Types 13, 14 and 15 open the same activity with extras 1, 0 and 2. Type 10 posts the user id
     * to SdkCore and then shows its list. Type 8 and any other unlisted value show a toast.
     */
    private fun navigateByType(viewType: Int) {
        when (viewType) {
            1 -> Router.navigate("/gameCard/CardActivity")
            2 -> Router.navigate("/moduleInvitation/InvitationActivity")
            3 -> Router.navigate("/moduleGameGgl/GGLMainActivity")
            4 -> Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            5 -> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> Router.navigate("/gameDebris/DebrisActivity")
            7 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> Router.navigate("/moduleGameTask/TaskActivity")
            10 -> {
                com.yj.mcsdk.SdkCore.getInstance()
                    .postInfo(UserSession.userId.toString())
                com.yj.mcsdk.SdkCore.getInstance().showAsoList()
            }
            11 -> Router.navigate("/moduleGameTask/ZbWebViewActivity")
            12 -> Router.navigate("/moduleWithdraw/WithdrawActivity")
            13 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", Integer.valueOf(1))
            14 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", Integer.valueOf(0))
            15 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", Integer.valueOf(2))
            else -> ToastUtil.showToast("点击悬浮窗")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: MessageEvent<Any>) {
        // Responds only to code 2002, and only while the spinner is not showing, so repeated
        // events do not start overlapping refreshes.
        if (msgEvent.getCode() == 2002) {
            if (navFirstIcon == null || navFirstIcon!!.visibility != View.VISIBLE) {
                bindNavigationViews()
                viewModel.refreshData()
            }
        }
    }

    /**
     * Reaches into the host activity's cp_navigation. Children 0, 1 and 2 of its second child are
     * taken as the first icon, second icon and title; the !! and the casts throw if that layout
     * differs. The animation is built once: one turn every 888 ms about the centre, linear,
     * repeating without end (-1 is infinite).
     */
    private fun bindNavigationViews() {
        val homeRoot = activity?.findViewById<LinearLayout>(R.id.cp_navigation)!!
        val secondContainer = homeRoot.getChildAt(1) as LinearLayout

        navFirstIcon = secondContainer.getChildAt(0) as ImageView
        navSecondIcon = secondContainer.getChildAt(1) as ImageView
        navTitle = secondContainer.getChildAt(2) as TextView

        navFirstIcon?.visibility = View.VISIBLE
        navSecondIcon?.visibility = View.GONE
        navTitle?.visibility = View.GONE
        if (refreshAnimation == null) {
            refreshAnimation = RotateAnimation(
                0.0f, 359.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )

            refreshAnimation!!.repeatCount = -1
            refreshAnimation!!.duration = 888
            refreshAnimation!!.interpolator = LinearInterpolator()
        }

        navFirstIcon!!.startAnimation(refreshAnimation)
    }

    /**
     * Reverses bindNavigationViews, swapping the icons back and stopping the spin.
     */
    private fun restoreNavIcons() {
        navFirstIcon?.visibility = View.GONE
        navSecondIcon?.visibility = View.VISIBLE
        navTitle?.visibility = View.VISIBLE
        refreshAnimation?.cancel()
    }


}
