package com.jr.module_home.mvvm.viewmodel

import android.app.Application
import com.jr.frame.api.bean.CategoryData
import com.jr.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.jr.module_home.mvvm.model.SearchHotViewModel

/**
 * The search page's view model; its loaders come with the search page.
 */
class SearchViewModel(application: Application, model: SearchHotViewModel) :
    BaseRefreshViewModel<CategoryData.BusData, SearchHotViewModel>(application, model)
