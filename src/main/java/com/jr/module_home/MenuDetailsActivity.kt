/*
 * Shows one recipe in detail: a header with cover, ingredients, steps, comment count and share
 * buttons, above a two-column staggered list of recommended items. initView sets up the list, the
 * header and the share link, and loadData asks the view model for the detail, the float-window
 * config and the first list page. observeViewModel handles each result: it fills the header,
 * downloads the cover bitmap off the main thread for sharing, starts the banner ads and builds the
 * share text. The scroll listener fades the toolbar in as the header moves away. After each list
 * page, onCategoryLoaded inserts feed ads, and onDestroy and page-one reloads release the ad
 * objects held in list items.
 */
package com.jr.module_home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.util.UserSession
import com.jr.frame.api.util.JsonUtils
import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.frame.common.activity.ActivityManager2
import com.jr.frame.common.activity.Router
import com.jr.frame.common.mvvm.BaseMvvmRefreshActivity
import com.jr.frame.common.ad.AdReporter
import com.jr.module_ad.data.AdType
import com.jr.module_ad.data.Comment
import com.jr.module_ad.controller.BannerAdLoader
import com.jr.module_ad.controller.BannerAdManager
import com.jr.module_ad.controller.HomeExpressManager
import com.jr.module_home.adapter.HomeAdapter
import com.jr.module_home.data.ContentFoodClassifyItem
import com.jr.module_home.data.ReceiveStepDTO
import com.jr.module_home.data.RecipeMaterDTO
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_home.databinding.ActivityMenuDetailsBinding
import com.jr.module_home.databinding.HeaderMenuDetailsBinding
import com.jr.module_home.databinding.ItemClassfyStepBinding
import com.jr.module_home.databinding.ItemClassfyStoneBinding
import com.jr.module_home.decoration.HomeItemDecoration
import com.jr.module_home.callbacks.CommentDialog
import com.jr.module_home.callbacks.FineFoodCommentDialog
import com.jr.module_home.mvvm.factory.HomeModelFactory
import com.jr.module_home.mvvm.viewmodel.MenuDetailsViewModel
import com.jr.module_home.req.CategoryReq
import com.jr.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.jr.module_share.ShareUtils
import com.jr.utils.AppInfoUtils
import com.jr.utils.CopyUtils
import com.jr.utils.DensityUtils
import com.jr.utils.DeviceIdUtils
import com.jr.utils.LogUtils
import com.jr.utils.StatusBarUtils
import com.jr.utils.ToastUtil
import com.jr.utils.Utils
import com.jr.view.dialog.RecipeShareDialog
import com.jr.view.floatView.MenuDetailActivityFloatViewLinkerLeft1
import com.meituan.android.walle.WalleChannelReader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.bumptech.glide.Glide
import com.yj.mcsdk.SdkCore
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_menu_details.*
import kotlinx.android.synthetic.main.header_menu_details.*
import java.io.File
import java.util.ArrayList

/**
 * Reached through this router path. The launching intent must carry a Long under the "obj" extra,
 * because initView casts it with a non-null cast that throws if the extra is missing.
 */
@Route(path = "/moduleHome/MenuDetailsActivity", name = "菜谱详情页面")
class MenuDetailsActivity : BaseMvvmRefreshActivity<ActivityMenuDetailsBinding, MenuDetailsViewModel>() {

    /**
     * 基础信息
     */
    private var shareTitle: String = ""
    /**
     * Built in observeViewModel from the collect count and comment count shown in the header.
     */
    private var shareContent: String =""
    /**
     * Filled once in initView, after the recipe id is set on the view model.
     */
    private var shareUrl: String = ""
    /**
     * Stays null until the background cover download finishes; every share call passes whatever it
     * holds at that moment.
     */
    private var coverBitmap : Bitmap?=null
    /**
     * Plain accessors for the share fields. observeViewModel uses setShareTitle, while other code
     * in this class reads and writes the fields directly.
     */
    fun getShareTitle():String{
        return shareTitle
    }
    fun setShareTitle(title:String):Unit{
        shareTitle = title
    }

    fun getShareContent():String{
        return shareContent
    }
    fun setShareContent(title:String):Unit{
        shareContent =title
    }

    fun getShareUrl():String{
        return shareUrl
    }
    fun setShareUrl(title:String):Unit{
        shareUrl = title
    }

    fun getCoverBitmap():Bitmap?{
        return coverBitmap
    }

    fun setCoverBitmap(bitmap:Bitmap?):Unit{
        coverBitmap = bitmap
    }
    /**
     * Header Binding
     */
    private var binding: HeaderMenuDetailsBinding? = null

    /**
     * 广告管理类
     */
    private var dmpBannerAdManager: BannerAdManager?=null

    /**
     * 底部评论广告
     */
    private var dmpBannerAdManager1: BannerAdLoader?=null

    override fun getViewModelClass(): Class<MenuDetailsViewModel> {
        return MenuDetailsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_menu_details
    }

    /**
     * The non-null assertion throws if the factory's getInstance returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun initView() {
        val req = CategoryReq()

        viewModel.setCategoryReq(req)

        feedInserter = HomeExpressManager(this)

        // Two columns, vertical. Position 0 of the adapter is the header added below.
        val  manager =StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        rvRecoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Makes the staggered manager recompute column assignments when the scroll state
                // changes, so items whose height changed after binding can be re-laid out.
                manager.invalidateSpanAssignments()
            }
        })

        // No item animator is set, so the notifyItemChanged calls made when ads render take effect
        // without change animations.
        rvRecoment.itemAnimator = null

        rvRecoment.setHasFixedSize(true)

        rvRecoment.layoutManager = manager

        rvRecoment.addItemDecoration(HomeItemDecoration(2, DensityUtils.dp2px(8f)))

        rvRecoment.adapter = mAdapter

        // The header scrolls as part of the list because it is added as the adapter's header view,
        // not placed outside the RecyclerView.
        val header = createHeaderView()

        mAdapter.addHeaderView(header)

        // Gives the custom list view the header and the same layout manager instance used above.
        rvRecoment.setZoomView(header, manager)

        // Makes the status bar transparent so the header image can draw beneath it; the scroll
        // listener later switches its appearance.
        StatusBarUtils.transparencyBar(this)
        // Reads the recipe id before the share URL below is built from viewModel.getRecipeId().
        viewModel.setRecipeId(intent.extras?.getSerializable("obj") as Long)

        // The share link's query carries the recipe id, the user id, the app version code, the
        // device id with the OS release, the device model and the install channel read through
        // WalleChannelReader.
        shareUrl = "http://user.cookbook.example/gd?id=" + viewModel.getRecipeId() + "&uid=" + UserSession.userId +
                "&appName=jingricaipu&appVer=" + AppInfoUtils.getVersionCode() + "&deviceNo=" + DeviceIdUtils.getgetDeviceId() + "" + Build.VERSION.RELEASE + "&deviceBrand=" + Build.MODEL + "&channel=" + WalleChannelReader.getChannel(
            Utils.getAppContext(),
            ""
        )
        LogUtils.d("mShareUrl--->", shareUrl)
    }

    /**
     * Inflates the header with the list's parent supplying layout params but without attaching it,
     * then binds it through data binding so header expressions can read the view model.
     */
    private fun createHeaderView():View{
        val inflater = layoutInflater
        val cl = inflater.inflate(R.layout.header_menu_details,rvRecoment.parent as ViewGroup,false)
        // Sets the layout tag that data binding checks when binding the root of
        // header_menu_details; DataBindingUtil.bind needs it to produce HeaderMenuDetailsBinding
        // from a view inflated by hand.
        cl.tag = "layout/header_menu_details_0"
        binding = DataBindingUtil.bind(cl)
        binding?.setVariable(BR.viewModel, viewModel)
        return cl
    }

    /**
     * Releases the header binding, both banner loaders and every ad object stored in list items,
     * then empties the adapter's ad cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        dmpBannerAdManager?.destroyBanners()
        dmpBannerAdManager1?.destroy()
        (mAdapter as HomeAdapter).data.forEach {
            if (it.isAd){
                // return@forEach skips items whose ad data or type is null. Types 1 and 2 hold
                // destroyable ad objects; types 3 and 4 only show a toast.
                when (it.adData?.type ?: return@forEach) {
                    "1" -> it.adData?.csj?.destroy()
                    "2" -> it.adData?.gdt?.destroy()
                    "3" -> ToastUtil.showToast("加载快手信息流")
                    "4" -> ToastUtil.showToast("")
                }
            }
        }
        (mAdapter as HomeAdapter).adCache.clear()
    }

    /**
     * Starts three independent requests. Their results arrive through the observers registered in
     * observeViewModel, not in this order of calls.
     */
    override fun loadData() {
        viewModel.loadDetail()

        viewModel.loadFloatConfig()

        viewModel.loadList()
    }

    override fun getStatusLayoutId(): Int {
        return BR.viewModel
    }

    /**
     * Together with isRefreshEnabled returning false, this turns off pull-to-refresh for this
     * screen.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun bindListeners() {
        rvRecoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("ResourceAsColor")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The cast relies on the StaggeredGridLayoutManager set in initView.
                val linearLayoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager

                //取得StaggeredGridLayoutManager的列数
                val count: Int = linearLayoutManager.getSpanCount()

                // findFirstVisibleItemPositions returns one position per column; index 0 takes the
                // first column's.
                val postion: Int = linearLayoutManager.findFirstVisibleItemPositions(null)[0]

                // Converts the position into a row index. For example, position 5 with 2 columns
                // gives row 2.
                val itemPosition = postion / count

                // Assumes a view is laid out at the first visible position; the non-null assertion
                // throws otherwise.
                val itemView: View = linearLayoutManager.findViewByPosition(postion)!!
                // Estimates the scrolled distance as item height times rows above it, minus the
                // item's top. For the header (position 0, row 0) this is just minus its top: a
                // header top at -120 gives 120.
                var scrollHeight: Int = itemView.getHeight() * itemPosition - itemView.getTop()


                //判断标题在顶部并且RecyclerView第一个item是否完全显示
                val TIMT = img_title.getHeight() - toolbar_box.height
                // TIMT is the header image height minus the toolbar height, the distance over
                // which the toolbar fades in. TISVT is the scroll distance at which the title's
                // bottom reaches the toolbar's height.
                val TISVT = tvTitle.bottom - toolbar_box.height
                LogUtils.e("NestedScrollView", TIMT.toString() + "--" + TISVT + "---" + scrollHeight + "-------" + postion)

                // Only while the header is the first visible item does the toolbar track the
                // scroll distance.
                if (postion == 0) {
                    // At or above the top: clear toolbar, light back icon, no title. Each callback
                    // that lands here calls initAds again, which keeps the existing managers but
                    // calls loadBannerAd and sets the listeners again.
                    if (scrollHeight <= 0) {
                        initAds()
                        img_back.setImageResource(R.mipmap.icon_back)
                        tvTitle_1.text = ""
                        toolbar_box.setBackgroundColor(Color.argb(0, 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)
                    } else if (1 <= scrollHeight && TIMT > scrollHeight) {
                        tvTitle_1.text = ""
                        img_back.setImageResource(R.mipmap.icon_back)
                        // Alpha grows linearly with the scroll distance. With TIMT 400 and
                        // scrollHeight 100, 100 / 400 × 255 = 63.75, so alpha 63.
                        val alpha: Float = (scrollHeight.toFloat() / TIMT * 255)
                        toolbar_box.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, false)
                    } else {
                        // Past the fade range the toolbar is fully opaque with the dark back icon.
                        // The recipe title shows only once the scroll distance exceeds TISVT.
                        tvTitle_1.text = if (scrollHeight > TISVT) viewModel.getDetail().get()?.title else ""
                        toolbar_box.setBackgroundColor(Color.argb(255, 255, 255, 255))
                        img_back.setImageResource(R.mipmap.icon_black_back)
                        StatusBarUtils.transparencyBar(this@MenuDetailsActivity, true)
                    }
                } else {

                    // When the header has scrolled out, both banners are hidden and the title is
                    // cleared. The toolbar background keeps the last value set while the header
                    // was visible.
                    dmpBannerAdManager?.setHidden(true)
                    dmpBannerAdManager1?.setHidden(true)

                    tvTitle_1.text = ""
                }
            }
        })

        // Item clicks are consumed with no action.
        mAdapter.setOnItemClickListener { _, _, _ ->
        }

        // Opens the share dialog with two targets. The WEIXIN_CIRCLE path copies the share content
        // to the clipboard before sharing, like btnShareCircle below.
        btnShare.setOnClickListener {
            RecipeShareDialog.show(
                getContext() as Activity,
                object : RecipeShareDialog.OnShareClickListener {
                    override fun onShareWechat() {
                        ShareUtils.share(
                            this@MenuDetailsActivity,
                            shareTitle,
                            shareContent,
                            shareUrl,
                            coverBitmap,SHARE_MEDIA.WEIXIN
                        )
                    }

                    override fun onShareWeCircle() {
                        CopyUtils.copyText(shareContent)
                        ShareUtils.share(
                            this@MenuDetailsActivity,
                            shareTitle,
                            shareContent,
                            shareUrl,
                            coverBitmap,
                            SHARE_MEDIA.WEIXIN_CIRCLE
                        )
                    }
                },
                1
            )
        }
        // The toast appears while coverBitmap is still null; the share call below runs in both
        // cases.
        btnShareWechat.setOnClickListener {
            if (coverBitmap == null){
                ToastUtil.showToast("初始化中...请稍后再试!")

            }
            ShareUtils.share(
                this@MenuDetailsActivity,
                shareTitle,
                shareContent,
                shareUrl,
                coverBitmap,SHARE_MEDIA.WEIXIN
            )
        }
        btnShareCircle.setOnClickListener {
            if (coverBitmap == null){
                ToastUtil.showToast("初始化中...请稍后再试!")
            }
            // Copies the share content to the clipboard before the WEIXIN_CIRCLE share, as the
            // dialog path does.
            CopyUtils.copyText(shareContent)
            ShareUtils.share(
                this@MenuDetailsActivity,
                shareTitle,
                shareContent,
                shareUrl,
                coverBitmap,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
        }
    }

    /**
     * Creates each banner manager once, bound to its container (fl_banner or layout_comment_ad).
     * Every call, from the detail observer or from scrolling back to the top, loads again and
     * registers fresh listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initAds() {
        if (dmpBannerAdManager == null)
            dmpBannerAdManager = BannerAdManager(this, fl_banner)
        dmpBannerAdManager?.apply {
                loadBannerAd()
            setOnBannerSelectListener(BannerAdIdListener())
            setBannerAdCallback(BannerAdStateListener())
        }

        if (dmpBannerAdManager1 == null)
            dmpBannerAdManager1 = BannerAdLoader(this, layout_comment_ad)
        dmpBannerAdManager1?.apply {
                loadBannerAd()
            setAdIdListener(CommentAdErrorListener())
            setCallback(CommentAdStateListener())
        }
    }


    class BannerAdIdListener : BannerAdManager.OnBannerSelectListener {
        override fun onAdSelected(placeId: String?) {
            // Reports an exposure for the selected place id; the non-null assertion throws if the
            // id is null.
            AdReporter.reportExposure(placeId!!, 1)
        }
    }

    /**
     * 横幅广告状态监听器
     */
    private class BannerAdStateListener : BannerAdManager.BannerAdCallback {
        /**
         * Both the loaded and the shown callbacks send the same report, code "1"; failures are not
         * reported.
         */
        override fun onAdLoaded() {
            AdReporter.reportClick("1", 1)
        }

        override fun onAdShown() {
            AdReporter.reportClick("1", 1)
        }

        override fun onAdFailed() {
        }
    }

    class CommentAdErrorListener : BannerAdLoader.BannerAdIdListener {
        override fun onAdId(placeId: String?) {
            // Same exposure report as BannerAdIdListener, for the comment-area banner.
            AdReporter.reportExposure(placeId!!, 1)
        }
    }

    /**
     * 评论广告状态监听器
     */
    private class CommentAdStateListener : BannerAdLoader.BannerAdCallback {

        override fun onClicked() {
            // Clicks report code "2", while shown and loaded both report code "1".
            AdReporter.reportClick("2", 1)
        }

        override fun onShown() {
            AdReporter.reportClick("1", 1)
        }

        override fun onLoaded(ad: TTNativeExpressAd?) {
            AdReporter.reportClick("1", 1)
        }
    }

    override fun observeViewModel() {
        viewModel.getDetailEvent()
                .observe(this, Observer{
                // Downloads the cover through Glide's blocking get on an IO thread and decodes the
                // cached file into a Bitmap, which is stored in coverBitmap on the main thread. On
                // any exception it only logs and never signals the emitter, so coverBitmap keeps
                // its previous value.
                Single.create(object : SingleOnSubscribe<Bitmap?> {
                    override fun subscribe(emitter: SingleEmitter<Bitmap?>) {
                        try {
                            val obj = Glide.with(getContext()).download((it.coverImage))
                                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                            emitter.onSuccess(BitmapFactory.decodeFile((obj as File).path))
                        } catch (e: Exception) {
                            LogUtils.v("disposable", e.message)
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Bitmap?> { bitmap -> coverBitmap = bitmap })
                // 显示菜谱详情悬浮窗
                TimerRewardFloatNewWindow.attach(this, it)

                initAds()

                // contentFoodClassify is a JSON string. Only the first group's materials are
                // shown, and the ingredient list is left unset when no group parses.
                val tag = JsonUtils.toList(it.contentFoodClassify, ContentFoodClassifyItem::class.java)

                if (tag.size > 0) {
                    // MyLinearLayoutManager blocks vertical scrolling, so this inner list does not
                    // scroll on its own inside the header.
                    rvMainIngredient.layoutManager = MyLinearLayoutManager(this)
                    rvMainIngredient.adapter =
                            object : BaseQuickDataBindingAdapter<RecipeMaterDTO, ItemClassfyStoneBinding>(R.layout.item_classfy_stone, tag[0].recipeMaterDTOs){
                                override fun bindItem(binding: ItemClassfyStoneBinding, item: RecipeMaterDTO) {
                                    binding.setItem(item)
                                }
                            }
                }

                // recipeStep is a JSON string of steps. The adapter starts empty and receives
                // either a preview or the full list below.
                val copies = JsonUtils.toList(it.recipeStep, ReceiveStepDTO::class.java)

                rvStep.layoutManager = LinearLayoutManager(this)

                val adapter2 =
                        object : BaseQuickDataBindingAdapter<ReceiveStepDTO, ItemClassfyStepBinding>(R.layout.item_classfy_step, ArrayList()){
                            override fun bindItem(binding: ItemClassfyStepBinding, item: ReceiveStepDTO) {
                                // Step labels are computed at bind time from the item's position.
                                // With five steps, the third item shows "3" and "/5". Because
                                // copies is captured, the total is the same in the preview and in
                                // the full list.
                                item.step = (getItemPosition(item) + 1).toString() + ""
                                item.all = "/" + copies.size
                                binding.setItem(item)
                            }
                        }

                rvStep.adapter = adapter2

                val cysts: MutableList<ReceiveStepDTO> = ArrayList()

                // With more than two steps, only the first two are shown and viewDetails stays
                // visible; tapping it hides the button and shows every step. With two or fewer,
                // the button is hidden at once.
                if (copies.size > 2) {
                    var i = 0
                    while (i <= 1) {
                        cysts.add(copies[i])
                        i++
                    }
                    adapter2.setList(cysts)
                } else {
                    viewDetails.visibility = View.GONE
                    adapter2.setList(copies)
                }

                viewDetails.setOnClickListener {
                    viewDetails.visibility = View.GONE
                    adapter2.setList(copies)
                }

                // A new dialog is created on each detail event. The else branch only clears its
                // list and sets no click listener on btnComment.
                val commentsPlugin = CommentDialog()

                if (!TextUtils.isEmpty(it.comment)) {
                    // The comment JSON carries a total, shown as the count, and rows, which are
                    // loaded into the dialog only when the button is tapped. Publishing only shows
                    // a toast.
                    val saddle = JsonUtils.fromJson(it.comment, Comment::class.java)
                    val beers = saddle.rows
                    imgCommonNum.text = saddle.total.toString()
                    btnComment.setOnClickListener {
                        commentsPlugin.adapter.setList(beers)
                        commentsPlugin.show(this, object : FineFoodCommentDialog.OnCommentPublishListener {
                            override fun onPublish() {
                                ToastUtil.showToast("评论正在审核中...")
                            }
                        })
                    }
                } else {
                    imgCommonNum.text = "0"
                    commentsPlugin.adapter.setList(null)
                }

                setShareTitle(UserSession.nickname + "邀请一起来学" + it.title + ",打开一起来做菜！！")

                // Concatenates the current collect-count text, the comment count and a fixed
                // suffix. It depends on tvCollectNum already holding its value when this observer
                // runs.
                shareContent = tvCollectNum.text.toString() + "" + imgCommonNum.text + "人评论，点击查看菜谱"
            })

        // Each list page is passed to onCategoryLoaded.
        viewModel.getCategoryData()
                .observe(this, Observer { onCategoryLoaded(it) })

        // 悬浮窗数据
        viewModel.getFloatConfig()
                .observe(this, Observer { showFloatWindow(it) })
    }

    /**
     * Assigned in initView; onCategoryLoaded builds its own manager for each page.
     */
    var feedInserter: HomeExpressManager? = null

    /**
     * The casts to HomeAdapter elsewhere in this class rely on this adapter type.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return HomeAdapter(ArrayList())
    }

    /**
     * On page 1 the ads held by the previous list are destroyed and the ad cache is cleared before
     * the new data replaces them. Then the page is applied and a new feed-ad manager is started
     * for it.
     */
    fun onCategoryLoaded(rto:CategoryData) {
        if (viewModel.page == 1) {
            (mAdapter as HomeAdapter).data.forEach {
                if (it.isAd){
                    when (it.adData?.type ?: return@forEach) {
                        "1" -> it.adData?.csj?.destroy()
                        "2" -> it.adData?.gdt?.destroy()
                        "3" -> ToastUtil.showToast("加载快手信息流")
                        "4" -> ToastUtil.showToast("")
                    }
                }
            }
            (mAdapter as HomeAdapter).adCache.clear()
        }

        setListData(rto.busData, rto.hasNext)

        // Read after setListData, so its size includes the page just added.
        val insertLimit = (mAdapter as HomeAdapter).data

        HomeExpressManager(this).apply {
            // The ad index starts from the list size after this page, and the load offset is this
            // page's item count.
            setAdIndex(insertLimit.size)
            setLoadOffset(rto.busData.size)
            setLoadCallback(object : HomeExpressManager.LoadCallback {
                override fun onLoaded(data: AdType) {
                    val item = CategoryData.BusData(
                        isAd = true,
                        adData = data
                    )
                    // An ad whose position is at or past the current list size is dropped. With 20
                    // items, position 20 is not inserted.
                    if (mAdapter.data.size > data.position)
                        mAdapter.addData(data.position, item)
                }
            })

            setRenderCallback(object : HomeExpressManager.RenderCallback{
                override fun onRender(position: Int) {
                    mAdapter?.notifyItemChanged(position)
                }
            })

            loadExpressAds()
        }
    }

    /**
     * Maps a view_type code to a router path. Codes 13 to 15 open the same screen with different
     * int arguments, code 10 sends the user id to SdkCore and then shows its list, and 8 or any
     * unlisted code only shows a toast.
     */
    private fun routeToFeature(featureViewType: Int) {
        when (featureViewType) {
            1 -> Router.navigate("/gameCard/CardActivity");
            2 -> Router.navigate("/moduleInvitation/InvitationActivity");
            3 -> Router.navigate("/moduleGameGgl/GGLMainActivity");
            4 -> Router.navigate("/moduleGameTurntable/TurntableMainActivity");
            5 -> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity");
            6 -> Router.navigate("/gameDebris/DebrisActivity");
            7 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity");
            9 -> Router.navigate("/moduleGameTask/TaskActivity");
            10 -> {
                SdkCore.getInstance().postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()
            }
            11 -> Router.navigate("/moduleGameTask/ZbWebViewActivity");
            12 -> Router.navigate("/moduleWithdraw/WithdrawActivity");
            13 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",1);
            14 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",0);
            15 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity",2);
            else -> ToastUtil.showToast("")
        }
    }

    /**
     * Only the collect button is handled here; the view model receives imgCollect along with the
     * collect action.
     */
    override fun onClick2(view: View) {
        when (view) {
            btnCollect -> {
                viewModel.collect(imgCollect)
            }
        }
    }

    /**
     * Works on whatever activity ActivityManager2 reports as current, cast to FragmentActivity.
     * The left float view is enabled only when the config status is 1, then bound to that
     * activity's class.
     */
    private fun showFloatWindow(data: WindowFloatConfigData.BusData) {
        val activity = ActivityManager2.getInstance().currentActivity() as FragmentActivity

        MenuDetailActivityFloatViewLinkerLeft1.apply {
            setEnable(data.detail_window_left1.status == 1)
            get(activity).bind(activity::class.java)
        }

        MenuDetailActivityFloatViewLinkerLeft1.get(activity)
            .apply {
                // The background image is the config's img value appended to a fixed upload host;
                // tapping the button routes by view_type.
                setBackground("http://upload.cookbook.example/" + data.detail_window_left1.img)

                setButtonAction{
                    // 功能跳转
                    routeToFeature(data.detail_window_left1.view_type)
                }
            }
    }

    override fun finish() {
        super.finish()
        // Removes this activity class from ActivityManager2's tracking once finishing starts.
        ActivityManager2.getInstance().removeActivity(MenuDetailsActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards activity results to UMShareAPI so share callbacks started from this screen can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun isImmersiveEnabled(): Boolean = true

    /**
     * A linear manager that reports it cannot scroll vertically, so the ingredient list relies on
     * the outer list for scrolling.
     */
    class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

        override fun canScrollVertically(): Boolean {
            return false //垂直不可滑动
        }
    }
}
