package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.mvvm.model.CollectionViewModel

/**
 * The recipe page's view model; its loaders come with the recipe page.
 */
class MenuDetailsViewModel(application: Application, model: CollectionViewModel) :
    BaseRefreshViewModel<CategoryData.BusData, CollectionViewModel>(application, model)
