/*
 * Lists the saved collections in a RecyclerView, each row showing a title and a cover image, and
 * shows an empty label when there are none. The data is read once, from a CollectionViewModel
 * built directly on the Application instead of through a ViewModelProvider. A new one is therefore
 * made on every onCreate.
 */
package com.jr.module_mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jr.module_mine.R
import com.jr.module_mine.mvvm.viewmodel.extra.CollectionViewModel
import com.jr.utils.picture.GlideEngine
import com.zaltavia.module_db.entity.Collection

/** The signed-in user's collections as the app's database keeps them. */
class CollectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        val collections = CollectionViewModel(application).collections
        // The empty label is set only here, from the list as it was read above.
        findViewById<View>(R.id.tv_empty).visibility = if (collections.isEmpty()) View.VISIBLE else View.GONE
        val list = findViewById<RecyclerView>(R.id.recycle)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : BaseQuickAdapter<Collection, BaseViewHolder>(R.layout.item_collect, collections) {
            override fun convert(holder: BaseViewHolder, item: Collection) {
                holder.setText(R.id.tv_title, item.title)
                // context is the adapter's own property; the cover URL goes through GlideEngine
                // into item_img.
                GlideEngine.createGlideEngine().loadImage(context, item.coverImage, holder.getView<ImageView>(R.id.item_img))
            }
        }
    }
}
