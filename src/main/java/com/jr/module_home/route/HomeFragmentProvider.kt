/*
 * Serves the home module through a routed provider that supplies the home fragment, an empty
 * HomeAdapter, an item decoration and a comment loader. loadComments signs a request and calls
 * HomeService.getGeneralCommentInfo. On success it opens a FineFoodCommentDialog filled with the
 * returned list, and on failure it toasts the error message. The disposable field links
 * loadComments to release.
 */
package com.jr.module_home.route

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jr.frame.api.ApiClient
import com.jr.frame.api.dto.BusDataDTO
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.api.util.RxHelper
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.common.provider.HomeFragmentProvider as HomeModuleProvider
import com.jr.module_home.adapter.HomeAdapter
import com.jr.module_home.api.HomeService
import com.jr.module_home.callbacks.FineFoodCommentDialog
import com.jr.module_home.data.FineFoodData
import com.jr.module_home.decoration.HomeItemDecoration
import com.jr.module_home.fragment.HomeFragment
import com.jr.module_home.req.CommentReq
import com.jr.utils.DensityUtils
import com.jr.utils.ToastUtil
import com.jr.utils.coder.MD5Coder
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleHome/HomeFragment", name = "首页模块")
class HomeFragmentProvider : HomeModuleProvider {

    /**
     * Only the latest comment request is kept. A second loadComments call disposes the earlier
     * one before replacing it, so release only has the most recent one left to dispose.
     */
    private var disposable:Disposable? = null
    override fun getFragment(): Fragment {
        return HomeFragment.newInstance() as Fragment
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val list = arrayListOf<CategoryData.BusData>()
        return HomeAdapter(list) as BaseQuickAdapter<*, *>
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
       // The spacing is 8 dp, converted to pixels for the device's density by DensityUtils.dp2px.
       return HomeItemDecoration(2, DensityUtils.dp2px(8f)) as RecyclerView.ItemDecoration
    }

    /**
     * 获取评论数据
     */
    override fun loadComments(context: Context,contentId:String,threadId:String) {
        // The signed params are built from a CommentReq holding both ids, and this one JSON string
        // is used both as the body and as the input to the sign.
        val json = ApiClient.getInstance().buildSignedParams(CommentReq(contentId,threadId))
        val body = RequestBody.create(MediaType.get(ApiClient.CONTENT_TYPE), json)
        // The sign is the MD5 of the JSON with its character count appended. For example, a
        // 42-character JSON is hashed as that JSON followed by "42", so the body sent must be
        // exactly this json.
        val sign = MD5Coder.encode(json + json.length)
        val api = ApiClient.getInstance().createService(HomeService::class.java)
        disposable?.dispose()
        // Success goes to a new CommentSubmitConsumer bound to this context, and errors go to the
        // shared CommentErrorConsumer.
        disposable  = api.getGeneralCommentInfo(sign, body)
            .compose(RxHelper.singleIoMain())
            .compose(RxHelper.singleResult())
            .subscribe(CommentSubmitConsumer(context), CommentErrorConsumer.instance)
    }

    private class CommentSubmitConsumer(private val context: Context) : Consumer<RespDTO<BusDataDTO<List<FineFoodData>>>> {
        override fun accept(respDTO: RespDTO<BusDataDTO<List<FineFoodData>>>) {
            onCommentLoaded(respDTO)
        }

        fun onCommentLoaded(respDTO: RespDTO<BusDataDTO<List<FineFoodData>>>) {
            val commentDialog = FineFoodCommentDialog()
            // The adapter is filled before show is called, so the dialog opens with data.busData
            // already listed.
            commentDialog.adapter.setList(respDTO.data.busData)
            commentDialog.show(context,object :FineFoodCommentDialog.OnCommentPublishListener{
                override fun onPublish() {
                    ToastUtil.showToast("评论正在审核中...")
                }

            })
        }
    }

    private class CommentErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            onCommentError(throwable)
        }

        fun onCommentError(throwable: Throwable) {
            ToastUtil.showToast(throwable.message)
        }

        companion object {
            /**
             * The consumer holds no state, so one instance serves every request.
             */
            val instance:CommentErrorConsumer = CommentErrorConsumer()
        }
    }


    override fun release() {
        // Already-disposed subscriptions are skipped, and the field keeps its reference, so the
        // next loadComments disposes it again without effect.
        disposable?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

    override fun init(context: Context) {

    }
}
