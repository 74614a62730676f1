/*
 * Shows the user's profile, balances, a server-driven banner, an ad banner and two grids of entry
 * icons, and sends grid and banner taps through jumpByType. Views are wired in initView, initData
 * and initListener. Data arrives through four view-model streams observed in initObserver: user
 * info and config are requested from loadData, and sign info from initData and the sign button.
 * The signRequested flag links the sign button to the sign-info observer and decides whether the
 * dialog must appear. The ad banner controller is created in initView and released in onDestroy.
 */
package com.jr.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.activity.Router
import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_ad.controller.MineBannerController
import com.jr.module_mine.R
import com.jr.module_mine.activity.CollectActivity
import com.jr.module_mine.activity.CreateMenuActivity
import com.jr.module_mine.activity.IncomeDetailActivity
import com.jr.module_mine.activity.SettingActivity
import com.jr.module_mine.data.UserCenterConfigData
import com.jr.module_mine.databinding.ItemMineGameBinding
import com.jr.module_mine.a.InvitationCodeDialog
import com.jr.module_mine.dialog.SignInfoDialog
import com.jr.module_mine.mvvm.factory.MineModelFactory
import com.jr.module_mine.mvvm.viewmodel.MineViewModel
import com.jr.utils.AppInfoUtils
import com.jr.utils.ArithUtils
import com.jr.utils.ToastUtil
import com.jr.utils.picture.GlideEngine
import com.jr.view.dialog.UpdateDialog
import com.stx.xhb.androidx.XBanner
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){

    // Stays null until initView creates it. Every use goes through ?. so calls made before then do
    // nothing.
    var bannerHelper: MineBannerController? = null
    // Set to true only by the sign button. initData resets it, so the automatic load at startup
    // shows the dialog only when today_mark is set.
    var signRequested = false


    @SuppressLint("SetTextI18n")
    override fun initObserver() {

        // Each observer uses the fragment as its lifecycle owner, so updates are delivered only
        // while the fragment is active.
        viewModel?.userInfoEvent()?.observe(
            this,
            Observer {
                Glide.with(img_head).load(it.headimgurl)
                    .into(img_head)
                tv_nickname.text = it.nickname
                tv_userId.text = "ID：${it.id}"
                // Balance goes through ArithUtils.formatTwo; the coin balance is shown exactly as
                // received.
                tv_balance.text = ArithUtils.formatTwo(it.balance)
                tv_coins.text = it.coin_balance

                // The invitation-code row is visible only while the server reports that the user
                // may still enter a code.
                if (it.can_input_invite_code) {
                    fl_invitation_code.visibility = View.VISIBLE
                } else {
                    fl_invitation_code.visibility = View.GONE
                }
            }
        )

        viewModel?.updateVersionEvent()?.observe(
            this,
            Observer {
                // The update dialog opens only when the server version number is strictly greater
                // than the installed version code. For example, 12 against 11 opens the dialog,
                // while 11 against 11 shows the up-to-date toast. The apk path is relative and
                // gets the upload host prepended.
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    UpdateDialog.show(
                        requireActivity(),
                        "发现新版本", it.version, it.version_number,
                        it.content, "https://upload.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    ToastUtil.showToast("已是最新版本")
                }
            }
        )

        viewModel?.userCenterConfigEvent()?.observe(
            this,
            Observer {
                // Each banner entry is later drawn by the loadImage adapter and handled by the
                // click listener set in initView.
                xbanner.setBannerData(R.layout.mine_banner, it.banner)

                // setList replaces both lists before the two local entries are inserted. Without
                // it, every config refresh would add another copy of those entries.
                gameAdapter.setList(it.enter.game)
                commonAdapter.setList(it.enter.common)

                // The local entries with jump ids 100 and 101 always take positions 0 and 1. If
                // the server sends three common entries, the grid shows five, starting with these
                // two.
                commonAdapter.addData(0, UserCenterConfigData.Common("", "收藏", 100))
                commonAdapter.addData(1, UserCenterConfigData.Common("", "创建菜谱", 101))
            }
        )

        viewModel?.signInfoEvent()?.observe(
            this,
            Observer {
                // A user-requested load always shows the dialog. An automatic load shows it only
                // when today_mark is true.
                if (signRequested) {
                    SignInfoDialog.show(requireContext(), it)
                } else if (it.today_mark) {
                    SignInfoDialog.show(requireContext(), it)
                }
            }
        )
    }

    // Every loadData call re-requests user info and config, so the observers refresh the header
    // and rebuild both grids each time.
    override fun loadData(isVisibleToUser: Boolean?) {
        super.loadData(isVisibleToUser)
        viewModel?.loadUserInfo()
        viewModel?.loadUserCenterConfig()
    }

    override fun initView() {
        // The controller draws its ads into the fl_banner container. Its listeners report loads
        // and clicks through AdReporter.
        bannerHelper = MineBannerController(requireActivity(), fl_banner)
        bannerHelper?.loadAds()
        bannerHelper?.setAdIdListener(BannerJumpListener())
        bannerHelper?.setAdStateListener(BannerEventListener())

        xbanner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                // model is an item from the list given to setBannerData in the config observer.
                // Its img is relative, so the host is prefixed here.
                val imgItem = view.findViewById<ImageView>(R.id.item_img)

                GlideEngine.createGlideEngine()
                    .loadImage(requireActivity(), "http://upload.example/" + (model as UserCenterConfigData.Banner).img, imgItem)
            }
        })
        xbanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
                // Banner taps use the same jump ids as the grid entries.
                jumpByType((model as UserCenterConfigData.Banner).jump_id)
            }
        })

    }

    // Opens the page for a jump id from the user-center config; 100 and 101 are the local entries.
    fun jumpByType(type: Int) {

        // The when has no else branch, so ids without a branch, such as 8, do nothing. Ids 13, 14
        // and 15 open the same activity as 7, but pass the extra arguments 1, 0 and 2.
        when (type) {
            1 -> Router.navigate("/gameCard/CardActivity")
            2 -> Router.navigate("/moduleInvitation/InvitationActivity")
            3 -> Router.navigate("/moduleGameGgl/GGLMainActivity")
            4 -> Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            5 -> Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> Router.navigate("/gameDebris/DebrisActivity")
            7 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> Router.navigate("/moduleGameTask/TaskActivity")
            10 -> {
                // The current user id is posted to the external SDK before its list is shown.
                com.yj.mcsdk.SdkCore.getInstance().postInfo(UserSession.userId.toString())
                com.yj.mcsdk.SdkCore.getInstance().showAsoList()
            }
            11 -> Router.navigate("/moduleGameTask/ZbWebViewActivity")
            12 -> Router.navigate("/moduleWithdraw/WithdrawActivity")
            13 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            // The two local entries open their screens directly instead of by route, 100 through
            // Router.startActivity and 101 through a plain Intent.
            100 -> Router.startActivity(requireActivity(), CollectActivity::class.java)
            101 -> {
               startActivity(Intent(activity,CreateMenuActivity::class.java))
            }

        }
    }

    override fun initData() {
        // Both grids use four columns.
        rv_game.layoutManager = GridLayoutManager(activity, 4)
        rv_game.adapter = gameAdapter

        rv_box.layoutManager = GridLayoutManager(activity, 4)
        rv_box.adapter = commonAdapter
        // The flag is cleared before this automatic sign-info load, so the observer treats the
        // result as not requested by the user.
        signRequested = false
        viewModel?.loadSignInfo()
    }

    val gameAdapter: BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding> = object :
        BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(R.layout.item_mine_game, ArrayList()) {
        override fun bindItem(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
            // The host is written into the item itself. The startsWith check stops a rebind from
            // prefixing it twice: "a.png" gets the host on first bind and is left as is
            // afterwards.
            if (item.img?.startsWith("http://upload.example/") != true) {
                item.img = "http://upload.example/" + item.img
            }
            binding.setItem(item)
        }
    }

    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> =
        object :
            BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
                // Entries 100 and 101 are created with an empty img, so they use bundled icons and
                // fixed labels. Every other entry shows its jump_name and a remote image.
                when (item.jump_id) {
                    100 -> {
                        holder.setImageResource(R.id.item_img, R.mipmap.icon_collect).setText(R.id.item_txt, "收藏")
                    }
                    101 -> {
                        holder.setImageResource(R.id.item_img, R.mipmap.icon_create_menu).setText(R.id.item_txt, "创建菜谱")
                    }
                    else -> {
                        holder.setText(R.id.item_txt, item.jump_name)
                        // Unlike the game adapter, this adapter adds the host only when loading
                        // and leaves the item unchanged.
                        GlideEngine.createGlideEngine()
                            .loadImage(context, "http://upload.example/" + item.img, holder.getView<ImageView>(R.id.item_img))
                    }
                }
            }
        }

    override fun initListener() {
        gameAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's own data, which is the list on screen.
                jumpByType(gameAdapter.data[position].jump_id)
            }
        })

        commonAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                jumpByType(commonAdapter.data[position].jump_id)
            }
        })

        iv_setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.startActivity(requireActivity(), SettingActivity::class.java)
            }
        })

        iv_sign.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is set before loading so that the observer shows the dialog whatever
                // today_mark holds.
                signRequested = true
                viewModel.loadSignInfo()
            }
        })

        tv_write_invitation_code.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog receives the invitation-code row view along with the activity.
                    InvitationCodeDialog.showInvitationDialog(requireActivity(), fl_invitation_code)
                }
            }
        )

        ll_balance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val it = Intent(activity, IncomeDetailActivity::class.java)
                val bundel = Bundle()
                // The balance row opens income details with pos1 set to 0. The coins row below
                // passes 1.
                bundel.putInt("pos1", 0)
                it.putExtras(bundel)
                startActivity(it)
            }
        })

        ll_coins.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val it = Intent(activity, IncomeDetailActivity::class.java)
                val bundel = Bundle()
                bundel.putInt("pos1", 1)
                it.putExtras(bundel)
                startActivity(it)
            }
        })

        // This button and jump id 12 both lead to the same withdraw route.
        tv_withdraw.setOnClickListener(WithdrawClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory is obtained from the application rather than the activity.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }


    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad banner created in initView.
        bannerHelper?.destroyAds()
    }

    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    class BannerJumpListener : MineBannerController.MineAdIdListener {
        override fun onAdIdResolved(adId: String?) {
            // Each resolved ad id is reported through reportClick with a second argument of 1.
            AdReporter.reportClick(adId!!, 1)
        }
    }

    class BannerEventListener : MineBannerController.MineAdStateListener {
        /**
         * A load from either ad source is reported through the same reportClick call, each with
         * its own fixed id string. Closing the ad reports nothing.
         */
        override fun onCsjAdLoaded() {
            AdReporter.reportClick("1", 1)
        }

        override fun onGdtAdLoaded() {
            AdReporter.reportClick("2", 1)
        }

        override fun onAdClosed() {}
    }
}
