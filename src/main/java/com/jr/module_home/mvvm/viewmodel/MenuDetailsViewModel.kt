/*
 * setRecipeId must run before loadDetail or collect, since both match collections by recipeId,
 * which starts at 0. loadDetail sets collected and then detail; the bindings observe those fields,
 * and detailEvent carries the same data to one-shot observers. loadList sends categoryReq with the
 * base class's current page, and restorePage reloads it after the base resets.
 */
package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import android.widget.ImageView
import androidx.databinding.ObservableField
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.api.dto.RespDTO
import com.jr.frame.common.event.SingleLiveEvent
import com.jr.frame.common.mvvm.BaseObserver
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.R
import com.jr.module_home.data.FoodDataDetailData
import com.jr.module_home.data.WindowFloatConfigData
import com.jr.module_home.mvvm.model.CollectionViewModel
import com.jr.module_home.req.CategoryReq
import com.jr.module_home.req.FoodDataDetailReq
import com.jr.utils.ToastUtil
import com.zaltavia.module_db.entity.Collection

/**
 * The recipe page: the recipe's details, the float window's config, the recommendations below
 * it, and whether the signed-in user has collected the recipe (kept in the app's database).
 */
class MenuDetailsViewModel(application: Application, model: CollectionViewModel) :
    BaseRefreshViewModel<CategoryData.BusData, CollectionViewModel>(application, model) {
    /**
     * Observed by HeaderMenuDetailsBinding; collect() also reads title and cover from it.
     */
    private val detail = ObservableField<FoodDataDetailData.BusData>()
    /**
     * Posts the same detail that is set on the detail field, for observers that want it once.
     */
    private val detailEvent = SingleLiveEvent<FoodDataDetailData.BusData>()
    private val categoryData = SingleLiveEvent<CategoryData>()
    private val floatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()
    val collected = ObservableField(false)
    private var categoryReq = CategoryReq()
    private var recipeId = 0L

    fun setCategoryReq(req: CategoryReq) {
        categoryReq = req
    }

    fun setRecipeId(id: Long) {
        recipeId = id
    }

    fun getRecipeId() = recipeId

    fun getDetail() = detail

    fun getDetailEvent() = detailEvent

    fun getCategoryData() = categoryData

    fun getFloatConfig() = floatConfig

    fun loadDetail() {
        mModel.getFoodDataDetail(FoodDataDetailReq(recipeId))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<FoodDataDetailData>>(this) {
                override fun onNext(t: RespDTO<FoodDataDetailData>) {
                    // Set before detail, so the collect button is correct when the header redraws.
                    collected.set(mModel.getCollections().any { it.id == recipeId })
                    detail.set(t.data.busData)
                    detailEvent.postValue(t.data.busData)
                }
            })
    }

    fun loadFloatConfig() {
        mModel.getWindowFloatConfig().doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<WindowFloatConfigData>>() {
            override fun onNext(t: RespDTO<WindowFloatConfigData>) {
                // A null data posts nothing, so observers keep their last config.
                t.data?.run {
                    floatConfig.postValue(busData)
                }
            }
        })
    }

    /** The recommendations, page by page. */
    fun loadList() {
        // page comes from BaseRefreshViewModel; writing it into the shared request picks which
        // page is fetched.
        categoryReq.pageNum = page
        mModel.getFoodCategory(categoryReq).doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
            override fun onNext(rto: RespDTO<CategoryData>) {
                categoryData.postValue(rto.data)
            }
        })
    }

    override fun restorePage() {
        super.restorePage()
        loadList()
    }

    /** Collects the recipe for the signed-in user, or takes it out of the collection when it is in. */
    fun collect(imageView: ImageView) {
        // Returns early until details have loaded, so nothing is collected without a title.
        val title = detail.get()?.title ?: return
        val list = mModel.getCollections()
        val kept = list.firstOrNull { it.id == recipeId }
        if (kept == null) {
            // Example: recipe 42 is not in the list, so it is added with its title and cover, and
            // collected becomes true.
            list.add(Collection(recipeId, title).apply { coverImage = detail.get()?.coverImage })
            ToastUtil.showToast("收藏成功")
        } else {
            list.remove(kept)
            ToastUtil.showToast("已取消收藏")
        }
        // The whole list is saved after either an add or a remove.
        mModel.saveCollections(list)
        // kept == null means the recipe was just added, so the button shows collected.
        collected.set(kept == null)
        imageView.setImageResource(if (kept == null) R.mipmap.icon_collected else R.mipmap.icon_collect)
    }
}
