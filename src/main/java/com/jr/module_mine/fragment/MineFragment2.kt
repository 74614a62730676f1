/*
 * Shows the user's profile, balances, a sign-in dialog, promotional banners and two icon grids,
 * and opens other screens when entries are tapped. A MineViewModel supplies four observed events
 * (user info, update info, center config and sign info), and each one is handed to a private show
 * method that fills the views. Banner taps and both grid adapters go through openMenuTarget, which
 * maps a numeric jump id to a route or an activity. The signPending flag is shared by initData,
 * the sign icon click and showSignInfo. It decides whether a sign-info result always opens the
 * dialog or only when today_mark is set.
 */
package com.jr.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.frame.api.bean.SignInfoData
import com.jr.frame.api.bean.UpdateVersionData
import com.jr.frame.api.bean.UserBaseInfoRsp
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.activity.Router
import com.jr.frame.common.ad.AdReporter
import com.jr.frame.common.adapter.BaseQuickDataBindingAdapter
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_ad.controller.MineBannerController
import com.jr.module_mine.R
import com.jr.module_mine.a.InvitationCodeDialog
import com.jr.module_mine.dialog.SignInfoDialog
import com.jr.module_mine.activity.CollectActivity
import com.jr.module_mine.activity.CreateMenuActivity
import com.jr.module_mine.activity.IncomeDetailActivity
import com.jr.module_mine.activity.SettingActivity
import com.jr.module_mine.data.UserCenterConfigData
import com.jr.module_mine.databinding.ItemMineGameBinding
import com.jr.module_mine.mvvm.factory.MineModelFactory
import com.jr.module_mine.mvvm.viewmodel.MineViewModel
import com.jr.utils.AppInfoUtils
import com.jr.utils.ArithUtils
import com.jr.utils.ToastUtil
import com.jr.utils.picture.GlideEngine
import com.jr.view.MyImageView
import com.jr.view.dialog.UpdateDialog
import com.stx.xhb.androidx.XBanner
import com.yj.mcsdk.SdkCore
import de.hdodenhof.circleimageview.CircleImageView

class MineFragment2 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): MineFragment2 {
            return MineFragment2()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine2
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Builds the view model factory from the hosting activity's application, so the fragment
        // must already be attached when this is called.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initView() {
        // 初始化广告横幅
        adBanner = MineBannerController(requireActivity(), requireView().findViewById(R.id.fl_banner))
        // Loads the ad into the fl_banner container. The listeners below report a resolved ad id
        // as an exposure, and report each of the two load callbacks with the tag "1" or "2"
        // depending on which one fired.
        adBanner?.loadAds()
        adBanner?.setAdIdListener(object : MineBannerController.MineAdIdListener {
            override fun onAdIdResolved(adId: String?) {
                AdReporter.reportExposure(adId!!, 1)
            }
        })
        adBanner?.setAdStateListener(object : MineBannerController.MineAdStateListener {
            override fun onCsjAdLoaded() {
                AdReporter.reportClick("1", 1)
            }

            override fun onGdtAdLoaded() {
                AdReporter.reportClick("2", 1)
            }

            override fun onAdClosed() {}
        })
        // Each banner model is cast to UserCenterConfigData.Banner, and its img path is appended
        // to a fixed file-host prefix before it is loaded into item_img.
        requireView().findViewById<XBanner>(R.id.xbanner).loadImage(XBanner.XBannerAdapter { banner, model, view, i ->
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            val item = model as UserCenterConfigData.Banner
            GlideEngine.createGlideEngine().loadImage(requireActivity(),
                    "http://files.example/" + item.img, imageView)
        })
        // Banner taps use the same jump_id routing as the grid entries.
        requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener(XBanner.OnItemClickListener { banner, item, view, position ->
            val item = item as UserCenterConfigData.Banner
            openMenuTarget(item.jump_id)
        })
    }

    /**
     * Maps a jump id, from the server config or from the fixed local entries, to a destination.
     * Ids 1 to 15 open module routes; 13, 14 and 15 all open the earn-health screen, with extras
     * 1, 0 and 2. Id 10 sends the user id to SdkCore before showing its list. Ids 100 to 102 open
     * local activities. Ids with no branch, such as 8 or 0, do nothing.
     */
    fun openMenuTarget(target: Int) {
        when (target) {
            1 -> {
                Router.navigate("/gameCard/CardActivity")
            }
            2 -> {
                Router.navigate("/moduleInvitation/InvitationActivity")
            }
            3 -> {
                Router.navigate("/moduleGameGgl/GGLMainActivity")
            }
            4 -> {
                Router.navigate("/moduleGameTurntable/TurntableMainActivity")
            }
            5 -> {
                Router.navigate("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            }
            6 -> {
                Router.navigate("/gameDebris/DebrisActivity")
            }
            7 -> {
                Router.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
            }
            9 -> {
                Router.navigate("/moduleGameTask/TaskActivity")
            }
            10 -> {
                SdkCore.getInstance().postInfo(UserSession.userId.toString())
                SdkCore.getInstance().showAsoList()
            }
            11 -> {
                Router.navigate("/moduleGameTask/ZbWebViewActivity")
            }
            12 -> {
                Router.navigate("/moduleWithdraw/WithdrawActivity")
            }
            13 -> {
                Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            }
            14 -> {
                Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            }
            15 -> {
                Router.navigateWithExtra("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            }
            100 -> {
                Router.startActivity(requireActivity(), CollectActivity::class.java)
            }
            101 -> {
                startActivity(Intent(activity, CreateMenuActivity::class.java))
            }
            102 -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
        }
    }


    override fun initData() {
        // Both grids use four columns. The adapters start empty and are filled by showConfig.
        requireView().findViewById<RecyclerView>(R.id.rv_game).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_game).adapter = gameAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_box).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_box).adapter = commonAdapter
        // Cleared before the automatic load, so that its result opens the sign dialog only when
        // today_mark is set, as decided in showSignInfo.
        signPending = false
        viewModel?.loadSignInfo()
    }


    override fun initListener() {
        // Positions index the adapter's current data, so in the common grid positions 0 to 2 are
        // the three local entries inserted by showConfig.
        gameAdapter.setOnItemClickListener { adapter, view, position ->
            openMenuTarget(gameAdapter.data[position].jump_id)
        }
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            openMenuTarget(commonAdapter.data[position].jump_id)
        }

        requireView().findViewById<MyImageView>(R.id.iv_invitation).setOnClickListener {
            InvitationCodeDialog.showInvitationDialog(requireContext(), requireView().findViewById(R.id.fl_invitation_code))
        }
        requireView().findViewById<MyImageView>(R.id.iv_sign).setOnClickListener {
            // 请求最新签到信息并在弹窗中显示
            signPending = true
            viewModel!!.loadSignInfo()
        }
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            val intent = Intent(activity, IncomeDetailActivity::class.java)
            val bd = Bundle()
            // IncomeDetailActivity receives pos1 = 0 in its extras.
            bd.putInt("pos1", 0)
            intent.putExtras(bd)
            startActivity(intent)
        }
        // Uses the same withdraw route as jump id 12.
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener)
    }

    /**
     * 游戏区域
     */
    val gameAdapter: BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding> = object : BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(
        R.layout.item_mine_game,
        ArrayList()
    ) {
        // The server img path is prefixed in place on the item itself. The startsWith check stops
        // a rebind of the same item from adding the prefix twice: "a.png" becomes prefix + "a.png"
        // once and then stays that way. A null img fails the check and becomes the prefix followed
        // by the text null.
        override fun bindItem(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
            if (item.img?.startsWith("http://files.example/") != true) {
                item.img = "http://files.example/" + item.img
            }
            binding.setItem(item)
        }
    }

    /**
     * 常用区域
     */
    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> = object : BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {
        public override fun convert(helper: BaseViewHolder, item: UserCenterConfigData.Common) {
            convertCommon(helper, item)
        }

        // Ids 100, 101 and 102 are the local entries added in showConfig, which carry an empty
        // img, so they use bundled icons and fixed labels. Every other entry shows its jump_name
        // and loads its image from the file-host prefix.
        protected fun convertCommon(helper: BaseViewHolder, item: UserCenterConfigData.Common) {
            if (item.jump_id == 100) {
                helper.setImageResource(R.id.item_img, R.mipmap.icon_collect).setText(R.id.item_txt, "收藏")
            } else if (item.jump_id == 101) {
                helper.setImageResource(R.id.item_img, R.mipmap.icon_create_menu).setText(R.id.item_txt, "创建菜谱")
            } else if (item.jump_id == 102) {
                helper.setImageResource(R.id.item_img, R.mipmap.icon_setting).setText(R.id.item_txt, "设置")
            } else {
                helper.setText(R.id.item_txt, item.jump_name)
                GlideEngine.createGlideEngine().loadImage(context, "http://files.example/" + item.img, helper.getView<ImageView>(R.id.item_img))
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Each observer is bound to the fragment's lifecycle and hands its payload to one show
        // method. The loads that trigger them are in initData, the sign click and
        // onVisibleChanged.
        viewModel?.userInfoEvent()?.observe(this, Observer { userData: UserBaseInfoRsp.BusData ->
            showUserInfo(userData)
        })
        viewModel?.updateVersionEvent()?.observe(this, Observer { updateInfo: UpdateVersionData.BusData ->
            showUpdate(updateInfo)
        })
        viewModel?.userCenterConfigEvent()?.observe(this, Observer { config: UserCenterConfigData ->
            showConfig(config)
        })
        viewModel?.signInfoEvent()?.observe(this, Observer { signInfo: SignInfoData.BusData ->
            showSignInfo(signInfo)
        })
    }


    var adBanner: MineBannerController? = null
    var signPending: Boolean = false

    /**
     * Every visibility change, whatever the value of visible, reloads user info and the center
     * config, so the profile and the grids are refreshed through the observers.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        // 刷新用户信息和配置
        viewModel?.loadUserInfo()
        viewModel?.loadUserCenterConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner ads created in initView.
        adBanner?.destroyAds()
    }

    private fun showUserInfo(userInfo: UserBaseInfoRsp.BusData) {
        Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head))
            .load(userInfo.headimgurl)
            .into(requireView().findViewById<CircleImageView>(R.id.img_head))
        requireView().findViewById<TextView>(R.id.tv_nickname).text = userInfo.nickname
        requireView().findViewById<TextView>(R.id.tv_userId).text = "ID：" + userInfo.id
        requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(userInfo.balance)
        requireView().findViewById<TextView>(R.id.tv_coins).text = userInfo.coin_balance
        // The invitation icon is shown only while the user can still enter an invite code.
        if (userInfo.can_input_invite_code) {
            requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyImageView>(R.id.iv_invitation).visibility = View.GONE
        }
    }

    private fun showUpdate(updateInfo: UpdateVersionData.BusData) {
        // Only a server version number strictly greater than the installed version code opens the
        // update dialog, with the download URL built from a fixed prefix plus apk_url. An equal or
        // lower number shows an already-latest toast instead.
        if (updateInfo.version_number > AppInfoUtils.getVersionCode()) {
            UpdateDialog.show(requireActivity(), "发现新版本", updateInfo.version, updateInfo.version_number, updateInfo.content, "https://files.example/" + updateInfo.apk_url, updateInfo.update_type)
        } else {
            ToastUtil.showToast("已是最新版本")
        }
    }

    private fun showConfig(config: UserCenterConfigData) {
        // Every config result replaces the banner data and both grid lists.
        requireView().findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.mine_banner, config.banner)
        gameAdapter.setList(config.enter.game)
        commonAdapter.setList(config.enter.common)
        // After the server list is set, the three local entries are inserted at indexes 0 to 2 in
        // this order, which pushes the server entries back. A server list of 2 items becomes 5,
        // with the server items at indexes 3 and 4.
        commonAdapter.addData(0, UserCenterConfigData.Common("", "收藏", 100))
        commonAdapter.addData(1, UserCenterConfigData.Common("", "创建菜谱", 101))
        commonAdapter.addData(2, UserCenterConfigData.Common("", "设置", 102))
    }

    private fun showSignInfo(signInfo: SignInfoData.BusData) {
        if (signPending) {
            SignInfoDialog.show(requireContext(), signInfo)
        } else {
            if (signInfo.today_mark) {
                SignInfoDialog.show(requireContext(), signInfo)
            }
        }
    }

}
