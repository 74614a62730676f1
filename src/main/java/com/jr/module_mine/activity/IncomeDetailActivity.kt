/*
 * Shows two RecordListFragment pages in a ViewPager with sliding tabs, income first and coins
 * second. It opens on the page given by the pos1 extra.
 */
package com.jr.module_mine.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jr.module_home.adapter.BaseFragmentAdapter
import com.jr.module_mine.R
import com.jr.module_mine.fragment.RecordListFragment

/** The income and the coin records, one tab each; extra "pos1" is the tab it opens on. */
class IncomeDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_detail)
        val titles = arrayOf("收入记录", "金币记录")
        // Keep fragments and titles in the same order: position 0 is cid "1" under 收入记录, and
        // position 1 is cid "2" under 金币记录.
        val fragments = mutableListOf<Fragment>(RecordListFragment.newInstance("1"), RecordListFragment.newInstance("2"))
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(pager, titles)
        // This is set after the tabs are bound, so the indicator follows it. With no extra the
        // screen opens at 0; pos1 = 1 opens the coin records.
        pager.currentItem = intent.getIntExtra("pos1", 0)
    }
}
