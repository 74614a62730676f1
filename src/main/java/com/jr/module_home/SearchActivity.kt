/*
 * Runs the search screen: it takes a query from a serialized CategoryReq passed in the launch
 * extras, or from the input box, a history tag or a hot tag, and sends it to SearchViewModel.
 * Results come back through categoryData into bindCategory and then handleCategoryData, which
 * appends them to the staggered grid and has a new HomeExpressManager insert feed ads among them.
 * Search history is kept per user in AppDatabase, newest first and capped at 15 entries, while hot
 * tags come from the view model's hotSearch. Whether refview is visible acts as a "results
 * showing" flag that keyboard, back-button and loadData logic all read and write.
 */
package com.jr.module_home

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.HandlerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.mvvm.BaseMvvmRefreshActivity
import com.jr.module_ad.controller.HomeExpressManager
import com.jr.module_ad.controller.SearchBannerController
import com.jr.module_ad.data.AdType
import com.jr.module_home.adapter.HomeAdapter
import com.jr.module_home.databinding.ActivitySearchBinding
import com.jr.module_home.decoration.HomeItemDecoration
import com.jr.module_home.mvvm.factory.HomeModelFactory
import com.jr.module_home.mvvm.viewmodel.SearchViewModel
import com.jr.module_home.req.CategoryReq
import com.jr.utils.DensityUtils
import com.jr.utils.SoftInputUtil
import com.jr.utils.SoftKeyBoardListener
import com.jr.utils.StatusBarUtils
import com.jr.utils.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.module_db.AppDatabase
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_search_title.*

@Route(path = "/moduleHome/SearchActivity",name = "搜索页面")
class SearchActivity : BaseMvvmRefreshActivity<ActivitySearchBinding, SearchViewModel>() {

    // Database handle from AppDatabase.getDatabase, used both to read the current user and to save
    // that user's history after each new search or clear.
    private var userDao: AppDatabase? = null
    // First stored row for the session's user id, or a fresh User when none exists, so later saves
    // always have an object to write into.
    private var currentUser: User? = null

    // Shared by reference with historyAdapter and mutated in place, so notifyDataChanged is enough
    // to redraw the tags.
    private val historyList = ArrayList<Search>()

    var interstitialAd: HomeExpressManager? = null
    private var historyAdapter: TagAdapter<Search>? = null
    private var hotAdapter: TagAdapter<String>? = null
    // Backing list for hotAdapter; each hotSearch emission clears it and refills it in place.
    private var hotList:ArrayList<String> = ArrayList()
    private var bannerAd: SearchBannerController? = null

    override fun getTitleLayoutId(): Int {
        return R.layout.activity_search_title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    // True whenever the activity was started with any extras, the same condition initView uses to
    // pick the direct-search path.
    override fun hasExtras(): Boolean {
        return intent.extras != null
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }
    override fun initView() {
        bannerAd = SearchBannerController(
            activity = this,
            bannerContainer = fl_banner
        )

        // The banner starts loading at once; the resolved ad id is sent to reportExposure, and
        // each load callback calls reportClick with "1" or "2" depending on which loaded callback
        // fired.
        bannerAd?.apply {
            loadAds()
            setAdIdListener(object : SearchBannerController.SearchAdIdListener {
                override fun onAdIdResolved(adId: String?) {
                    AdReporter.reportExposure(adId!!, 1)
                }
            })
            setAdStateListener(object : SearchBannerController.SearchAdStateListener {
                override fun onCsjAdLoaded() {
                    AdReporter.reportClick("1", 1)
                }

                override fun onGdtAdLoaded() {
                    AdReporter.reportClick("2", 1)
                }

                override fun onAdClosed() {}
            })
        }
        interstitialAd= HomeExpressManager(activity = this)

        // 有传入参数时直接走接口，否则由搜索框获取搜索数据
        if(intent.extras!=null){
            // Callers that pass extras must store a CategoryReq under "obj", because the unchecked
            // cast throws otherwise; results are shown straight away without typing.
            val req=intent.extras?.getSerializable("obj") as CategoryReq
            viewModel.search(req)
            refview.visibility=View.VISIBLE
        }else{
            // Focus is requested in a posted runnable so it runs after the view is attached, and
            // the keyboard is shown 200 ms later so the field already holds focus.
            etSearch.post(object:Runnable{
                override fun run() {
                    etSearch.requestFocus()
                    etSearch.isFocusable=true
                    etSearch.isFocusableInTouchMode=true
                }
            })
            val mHandler=Handler(Looper.getMainLooper())
            HandlerCompat.postDelayed(mHandler, object :Runnable{
                override fun run() {
                    SoftInputUtil.showSoftInput(etSearch)
                }
            }, null, 200)
        }

        StatusBarUtils.transparencyBar(this, true)
        userDao = AppDatabase.getDatabase(this@SearchActivity)
        // Only the first matching row is used; history shows only when its list is non-empty and
        // its first entry is non-null.
        val users = userDao!!.queryUsers(UserSession.userId.toString())
        if (users.isNotEmpty()) {
            currentUser = users[0]
            val searchList = currentUser!!.searchList
            if (searchList != null && searchList.isNotEmpty() && searchList[0] != null) {
                historyList.addAll(searchList)
                historyGroup.visibility=View.VISIBLE
            } else {
                historyGroup.visibility=View.GONE
            }
        } else {
            currentUser = User()
            historyGroup.visibility=View.GONE
        }

        // Tags render each Search by its name; a null entry yields empty text.
        historyAdapter = object : TagAdapter<Search>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, t: Search?): View {
                val tv = layoutInflater.inflate(R.layout.flowlayout_search, flowHistory, false) as TextView
                tv.text = t?.name
                return tv
            }
        }

        flowHistory.adapter = historyAdapter

        hotAdapter=object : TagAdapter<String>(hotList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv= layoutInflater.inflate(R.layout.flowlayout_search, flowHistory, false) as TextView
                tv.text=s
                return tv
            }
        }
        flowHot.adapter=hotAdapter

        //解决 RecyclerView 流式布局中的空白间隙问题
        val manager=StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        // Resetting span assignments on every scroll-state change makes the two-column staggered
        // layout re-measure, which is how the gaps described above are removed.
        recview.addOnScrollListener(object :RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }
        })
        // With the item animator off, notifyItemChanged calls from ad rendering redraw in place
        // without change animations.
        recview.itemAnimator = null
        recview.setHasFixedSize(true)
        recview.layoutManager=manager
        // Two columns with 8 dp spacing, matching the span count of the layout manager.
        recview.addItemDecoration(
            HomeItemDecoration(
                2,
                DensityUtils.dp2px(8f)
            )
        )
        recview.adapter=adapter
        // The header is inflated against recview's parent so it gets layout params, but it is not
        // attached there; it is added only to the adapter.
        val header=layoutInflater.inflate(R.layout.header_search_result,recview.parent as ViewGroup,false)
        adapter.addHeaderView(header)
    }

    // When results are already visible this is a refresh, so the list is emptied before the page
    // is loaded again.
    override fun loadData() {
        if(refview.visibility==View.VISIBLE){
            viewModel.clearList()
        }
        viewModel.loadPage()
    }

    // Result taps are deliberately ignored; this listener only fills the slot.
    private class NoOpItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // 不执行任何操作
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListeners() {
        //键盘监听
        SoftKeyBoardListener(this@SearchActivity).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Opening the keyboard means the user is editing again, so results are cleared and
            // refview is hidden, which also changes what the back button does.
            override fun keyBoardShow(height: Int) {
                etSearch.isFocusable=true
                etSearch.isFocusableInTouchMode=true
                etSearch.requestFocus()
                adapter.setNewInstance(null)
                refview.visibility=View.GONE
            }
            // Focus is dropped when the keyboard hides; the touch listener below restores
            // focusability on the next tap.
            override fun keyBoardHide(height: Int) {
                etSearch.clearFocus()
                etSearch.isFocusable=false
            }
        })

        //edittext点击获取焦点
        etSearch.setOnTouchListener(object :View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                etSearch.isFocusable=true
                etSearch.isFocusableInTouchMode=true
                etSearch.requestFocus()
                // Returning false lets the EditText still handle the touch normally after focus is
                // restored.
                return false
            }
        })

        //搜索按钮
        etSearch.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-up of Enter triggers a search, so one press searches once, and the
                // event is consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    doSearch(v, etSearch.text.toString())
                    return true
                }
                return false
            }
        })
        //历史记录点击搜索
        flowHistory.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                doSearch(view, historyList[position].name)
                return true
            }
        })
        //热搜标签
        flowHot.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                doSearch(view, hotList[position])
                return true
            }
        })
        //搜索后点击搜索结果
        adapter.setOnItemClickListener(NoOpItemClickListener())
    }

    // Example: with 15 history items, searching a new term "x" drops the last item and puts "x"
    // first, leaving 15 and saving them. A term already present is neither moved nor saved again.
    // Empty text only shows a toast.
    private fun doSearch(view: View?, text: String) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("搜索内容不能为空!")
        } else {
            // The text is written back first, so the later reads of etSearch.text see the chosen
            // tag even when the search came from a tag click.
            etSearch.setText(text)
            viewModel.search(CategoryReq(provenance = text))
            setRefreshing(true)
            refview.autoRefresh()
            SoftInputUtil.hideSoftInput(view)
            refview.visibility=View.VISIBLE
            historyGroup.visibility=View.VISIBLE
            val contains=historyList.any { it -> it.name == etSearch.text.toString() }
            if (!contains) {
                if (historyList.size == 15) {
                    historyList.removeAt(historyList.size - 1)
                }
                historyList.add(0, Search(etSearch.text.toString()))
                historyAdapter!!.notifyDataChanged()
                currentUser!!.user_id = UserSession.userId.toString()
                currentUser!!.searchList = historyList
                userDao!!.saveUser(currentUser!!)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel.apply {
            // Results go through bindCategory; hot tags replace hotList wholesale.
            categoryData.observe(this@SearchActivity, Observer { bindCategory(it)})
            hotSearch.observe(this@SearchActivity, Observer {
                hotList.clear()
                hotList.addAll(it.busData)
                hotAdapter?.notifyDataChanged()
            })
        }
    }

    private fun bindCategory(data: CategoryData){
        // For a recommended (no-match) result, the message names the category title, or
        // categoryName when the title is empty, and recommendTag is rendered as HTML.
        if(data.isRecommend){
            tvNoContent.visibility=View.VISIBLE
            tvRecommend.visibility=View.VISIBLE
            val name=if(TextUtils.isEmpty(viewModel.getCategory().title)){
                viewModel.getCategory().categoryName
            }else{
                viewModel.getCategory().title
            }
            tvNoContent.text="未搜索到${name}的内容"
            tvRecommend.text=Html.fromHtml(data.recommendTag)
        }else{
            tvNoContent.visibility=View.GONE
            tvRecommend.visibility=View.GONE
        }
        handleCategoryData(data)
    }

    override fun getPageId(): Int {
        // Returns the data-binding variable id that the base class binds the view model to.
        return BR.VIEW_MODEL
    }

    override fun onClick(view: View) {
        // Back closes the results first; only a second press with results hidden leaves the
        // screen.
        if (view === btnBack) {
            if (refview.visibility==View.VISIBLE){
                refview.visibility=View.GONE
            } else {
                goBack()
            }
        } else if (view === tvGoClassfy) {
            // Opens the classify screen and closes this one.
            Router.startActivity(this, ClassifyActivity::class.java)
            goBack()
        } else if (view === btnSearch) {
            doSearch(view, etSearch.text.toString())
        } else if (view === btnDel) {
            // 删除历史记录
            historyList.clear()
            historyAdapter?.notifyDataChanged()
            val emptyList: MutableList<Search> = ArrayList()
            currentUser!!.searchList=emptyList
            userDao!!.saveUser(currentUser!!)
            historyGroup.visibility=View.GONE
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        return HomeAdapter(ArrayList())
    }

    // On page 1, ad items still in the adapter have their csj or gdt objects destroyed and adCache
    // is cleared before setListData replaces the list. Example: if page 2 brings 10 items and the
    // adapter then holds 20, the ad manager gets index 20 and offset 10.
    fun handleCategoryData(rto: CategoryData) {
        //第一页时释放旧的广告
        if (viewModel.page == 1) {
            for (data in (adapter as HomeAdapter).data) {
                if(data.isAd){
                    // Ad items with no adData or type are skipped.
                    val type=data.adData?.type ?: continue

                    when (type) {
                        "1" -> data.adData?.csj?.destroy()
                        "2" -> data.adData?.gdt?.destroy()
                        "3" -> ToastUtil.showToast("加载快手信息流")
                        "4" -> ToastUtil.showToast("加载搜狗信息流")
                    }
                }
            }
            (adapter as HomeAdapter).adCache.clear()

        }
        setListData(rto.busData, rto.hasNext)


        val index = (adapter as HomeAdapter).data.size
        val loadOffset = rto.busData.size

        HomeExpressManager(this).apply {
            setAdIndex(index)
            setLoadOffset(loadOffset)
            setLoadCallback(object : HomeExpressManager.LoadCallback {
                override fun onLoaded(ad: AdType) {
                    val data = CategoryData.BusData(isAd = true, adData = ad)
                    // An ad is inserted at its own position only if that position is still inside
                    // the list; otherwise it is dropped.
                    if (adapter.data.size > ad.position) {
                        adapter.addData(ad.position, data)
                    }
                }
            })
            setRenderCallback(object : HomeExpressManager.RenderCallback {
                override fun onRender(index: Int) {
                    // Rendering refreshes only the item at the reported index.
                    adapter?.notifyItemChanged(index)
                }
            })
            loadExpressAds()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Destroys the banner, then repeats the page-1 ad cleanup for every ad item still in the
        // list.
        bannerAd?.destroyAds()

        for (data in (adapter as HomeAdapter).data) {
            if (data.isAd) {
                val type = data.adData?.type ?: continue
                when (type) {
                    "1" -> data.adData?.csj?.destroy()
                    "2" -> data.adData?.gdt?.destroy()
                    "3" -> ToastUtil.showToast("加载快手信息流")
                    "4" -> ToastUtil.showToast("加载搜狗信息流")
                }
            }
        }
        (adapter as HomeAdapter).adCache.clear()


    }
}
