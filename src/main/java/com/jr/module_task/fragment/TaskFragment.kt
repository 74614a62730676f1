/*
 * Hosts a task screen whose four rows each open a third-party task wall for the current user.
 * Three rows first check phone-state permission, and one of them also checks storage. When a
 * permission is missing, the row requests it with code 100 and does not open the wall, so the user
 * must tap again after granting. Device identifiers for the walls come from DeviceIdUtils or the
 * telephony service, chosen by API level. The view model is wired through the base class, but
 * initData and observeViewModel do nothing.
 */
package com.jr.module_task.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.jr.frame.api.util.UserSession
import com.jr.frame.common.mvvm.BaseMvvmFragment
import com.jr.module_task.R
import com.jr.module_task.mvvm.factory.TaskModelFactory
import com.jr.module_task.mvvm.viewmodel.TaskViewModel
import com.jr.utils.DeviceIdUtils
import com.weltazo.mengplus.common.widget.ImageLoader
import com.weltazo.mengplus.manager.WallManager
import com.weltazo.mengplus.manager.api.ApiConfig
import com.zalrelia.sdklibrary.ad.AdConfig
import com.zalrelia.sdklibrary.ad.AdPage

class TaskFragment : BaseMvvmFragment<ViewDataBinding, TaskViewModel>() { 
    override fun initView(view: View) { 
        // Opens the first wall with the user id and a device identifier passed twice; where that
        // identifier comes from depends on the API level.
        requireView().findViewById<LinearLayout>(R.id.ll_dd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_PHONE_STATE
                    ) === PackageManager.PERMISSION_GRANTED
                ) {
                    // From Android 10 (Q) on, the OAID is used, since ordinary apps can no longer
                    // read the telephony device id there; below that, getDeviceId2 supplies it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val oaid = DeviceIdUtils.getOaid()
                        com.pceggs.workwall.a.a_2.a(
                            requireActivity() as Activity,
                            getString(R.string.pc_egg_pid),
                            getString(R.string.pc_egg_key),UserSession.userId.toString(),//渠道用户唯一性标识
                            oaid,//设备识别码oaid
                            oaid,
                        )
                    } else {
                        com.pceggs.workwall.a.a_2.a(
                            requireActivity() as Activity,
                            getString(R.string.pc_egg_pid),
                            getString(R.string.pc_egg_key),
                            UserSession.userId.toString(),//渠道用户唯一性标识
                            getDeviceId2(requireContext()),
                            getDeviceId2(requireContext())
                        )
                    }
                } else {
                    // Request code 100 is shared by all three permission requests.
                    ActivityCompat.requestPermissions(requireActivity() as Activity, arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 100)
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_xw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_PHONE_STATE
                    ) === PackageManager.PERMISSION_GRANTED
                ) {
                    // Builds the wall configuration with the user id, jump type 0, the given title
                    // and colors, and the OAID as extra data.
                    val config = AdConfig.AdConfigBuilder(UserSession.userId.toString())
                        .setJumpType(0)
                        .setColor("#FA6B24")
                        .setTitle("闲玩")
                        .setTextColor("#ffffff")
                        .setExtra(DeviceIdUtils.getOaid())
                        .build()
                    AdPage.openAd(config)
                } else {
                    ActivityCompat.requestPermissions(requireActivity() as Activity, arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 100)
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_jxw).setOnClickListener(View.OnClickListener {
            // This row needs both phone-state and external-storage permission; if either one is
            // missing, both are requested together.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) === PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) === PackageManager.PERMISSION_GRANTED
            ) {
                // Initialises the wall on every tap with a device string of the form
                // "oaid,<oaid>|android_id,<id>". The image loader passed in does nothing, so any
                // image load it is asked for is dropped.
                WallManager.init(requireContext(), getString(R.string.jxw_channel), UserSession.userId.toString(), getString(R.string.jxw_token), "oaid," + DeviceIdUtils.getOaid() + "|android_id," + DeviceIdUtils.getgetDeviceId(), object : ImageLoader {
                    override fun load(text: String?, imageView: ImageView?) {}
                    override fun load(first: Int, imageView: ImageView?, second: Int) {}
                })
                // Debug is cleared after init and before open, on every tap.
                ApiConfig.debug = false
                WallManager.open(requireContext())
            } else {
                ActivityCompat.requestPermissions(requireActivity() as Activity, arrayOf<String>(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_dy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This row checks no permission: it sets a title and a title-bar color, then opens
                // the wall with the user id and 0.
                com.duoyou.task.a.b_2.a().a("多游游戏")
                com.duoyou.task.a.b_2.a().a(R.color.dt_title_bar)
                com.duoyou.task.a.b_2.a().a(requireContext(), UserSession.userId.toString(), 0)
            }
        })
    }

    companion object {

        @JvmStatic
        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    /**
     * Returns the telephony device id, or an empty string when that id is null. It is only called
     * below Android 10, after phone-state permission is granted.
     */
    private fun getDeviceId2(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var deviceId = ""
            deviceId = telephonyManager.deviceId ?: ""
            return deviceId
    }

    private fun getImei(context: Context, slotId: Int): String {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var imei = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei(slotId)
            }
            imei
        } catch (e: Exception) {
            ""
        }
    }

    private fun getMeid(context: Context, slotId: Int): String {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var meid = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                meid = telephonyManager.getMeid(slotId)
            }
            meid
        } catch (e: Exception) {
            ""
        }
    }
    override fun getLayoutId(): Int { 
        return R.layout.fragment_task 
    } 
    override fun getBindingVariableId(): Int { 
        return 0 
    } 
    override fun onDestroyView() { 
        super.onDestroyView() 
    } 
    override fun initData() {} 
    override fun observeViewModel() {} 
    override fun getViewModelFactory(): ViewModelProvider.Factory { 
        // Builds the factory from the activity's application; a null factory instance throws here.
        return TaskModelFactory.getInstance(requireActivity().application)!! 
    } 
    override fun getViewModelClass(): Class<TaskViewModel> { 
        return TaskViewModel::class.java 
    } 
}
