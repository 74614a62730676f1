/*
 * Shows one paged list of records in a refreshable RecyclerView, using IncomeAdapter for every
 * row. The cid passed to newInstance is stored in the fragment arguments, read back in initView
 * and handed to the view model. In loadData it decides whether income records (cid "1") or coin
 * records (any other value, null included) are requested. First-page and next-page results arrive
 * through two LiveData streams, and both are passed to showRecords together with the hasNext flag.
 */
package com.jr.module_mine.fragment

import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jr.frame.common.mvvm.BaseMvvmRefreshFragment
import com.jr.module_mine.R
import com.jr.module_mine.adapter.IncomeAdapter
import com.jr.module_mine.data.IncomeRecordListData
import com.jr.module_mine.decoration.IncomeItemDecoration
import com.jr.module_mine.mvvm.factory.MineModelFactory
import com.jr.module_mine.mvvm.viewmodel.RecordListViewModel
import com.jr.utils.DensityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecordListFragment : BaseMvvmRefreshFragment<ViewDataBinding, RecordListViewModel>() {
    companion object {
        /**
         * Stores cid under the "cid" key in the arguments so that it survives fragment
         * re-creation, and initView reads it back from that same key.
         */
        fun newInstance(cid:String) : RecordListFragment {
            val fragment =
                RecordListFragment()
            val bundle = Bundle()
            bundle.putString("cid",cid)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var cid: String? = null
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh)
    }

    override fun getViewModelClass(): Class<RecordListViewModel> {
        return RecordListViewModel::class.java
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return IncomeAdapter(arrayListOf())
    }

    override fun getInitialPage(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recod_list
    }

    override fun initView() {
        // If no cid was supplied, this stays null, and loadData then takes the coin records
        // branch.
        cid = arguments?.getString("cid")
        viewModel?.setCid(cid)
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(15F)))
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
    }

    override fun loadData() {
        isPageVisible = true
        // Each load resets the view model to page 1 before requesting, so a refresh starts the
        // list over.
        viewModel.page = 1
        if (cid == "1"){
            viewModel?.loadIncomeRecords()
        }else{
            viewModel?.loadCoinsRecords()
        }
    }

    override fun observeData() {
        viewModel?.incomeRecordData?.observe(this, Observer {
            Log.e("data",it.busData.toString())
            showRecords(it.busData, it.hasNext)
        })

        viewModel?.moreIncomeRecordData?.observe(this, Observer {
            Log.e("data",it.busData.toString())
            showRecords(it.busData, it.hasNext)
        })

    }

    override fun onVisibilityChanged(b: Boolean?) {
        super.onVisibilityChanged(b)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
