/*
 * Drives a RecyclerView from a list of AdapterItem objects. Each item supplies its own view type,
 * which is used as the layout id to inflate, decides through accept() whether it is shown, and
 * binds itself through bindData(). The add, remove, move and set methods edit the backing data
 * list directly and report before and after snapshots to DataSourceChangeListeners; they post no
 * RecyclerView notifications themselves. submitList instead goes through an AsyncListDiffer, which
 * posts range notifications and then copies its list into data. CommonViewHolder caches child
 * views and tags and keeps weak references to the parent view, its Activity and its
 * LifecycleOwner; when that parent detaches from the window, it runs its destroy callbacks and
 * clears these caches.
 */
package com.jr.frame.common.adapter.commonAdapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.jr.frame.common.R
import com.jr.frame.common.adapter.commonAdapter.util.ActivityFinder
import com.jr.frame.common.adapter.commonAdapter.util.LifecycleFinder
import com.jr.module_home.adapter.item.AdapterItem
import java.lang.ref.WeakReference
import java.util.Collections

@SuppressLint("DiffUtilEquals")
class CommonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        /**
         * View type returned for items that fail isBindable; createCommonViewHolder inflates
         * layout_space for it instead of treating the value as a layout id.
         */
        const val VIEW_TYPE_SPACE = -1

        init {
            CpaTaskInfo.register("BaseItemRepository")
        }
    }

    /**
     * A holder built with a non-null parent registers a detach listener on that parent, so its
     * destroy callbacks fire when the parent leaves the window, not when this item scrolls away.
     * Without a parent, no weak references or detach handling are set up.
     */
    open class CommonViewHolder(itemView: View, parent: ViewGroup? = null) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Caches child views by id so repeated getView calls skip findViewById; cleared on parent
         * detach.
         */
        private val map by lazy { LinkedHashMap<Int, View>() }

        private val tags by lazy { LinkedHashMap<Any, Any?>() }
        fun setTag(key: Any, o: Any?) {
            tags[key] = o
        }

        /**
         * A missing key or a stored null both count as absent: the default is stored and returned,
         * so later calls see it.
         */
        fun <T> getTagOrDefault(key: Any, o: T): T {
            @Suppress("UNCHECKED_CAST")
            val get = tags[key] as? T
            return if (get != null) {
                get
            } else {
                tags[key] = o
                o
            }
        }

        /**
         * Unlike getTagOrDefault, the default is built lazily and the factory runs only when
         * getTag yields null.
         */
        fun <T> getOrCreateTag(key: Any, defaultValve: () -> T): T {
            return getTag(key) ?: run {
                val value = defaultValve()
                tags[key] = value
                value
            }
        }

        /**
         * The cast is unchecked under erasure, so a wrong T surfaces only where the caller uses
         * the value.
         */
        fun <T> getTag(key: Any): T? {
            @Suppress("UNCHECKED_CAST")
            val get = tags[key] as? T
            return get
        }


        /**
         * 用于存储View离屏时的销毁回调
         */
        private val destroyCallbacks by lazy { LinkedHashMap<Any, () -> Unit>() }

        /**
         * 绑定View销毁的值
         */
        fun <R : Any> bindOnDestroy(tag: R, block: (R) -> Unit) {
            // Only the first block registered for a tag is kept; later registrations with an equal
            // tag are ignored until the callbacks are cleared on detach.
            if (destroyCallbacks.containsKey(tag)) return
            destroyCallbacks[tag] = { block(tag) }
        }

        /**
         * Weak references let the holder outlive its parent view, Activity or LifecycleOwner
         * without keeping them in memory.
         */
        private var viewRef: WeakReference<View>? = null
        private var activityRef: WeakReference<Activity>? = null
        private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

        init {
            parent?.let { v ->
                viewRef = WeakReference(v)
                ActivityFinder.findActivity(v)?.let { activityRef = WeakReference(it) }
                LifecycleFinder.findLifecycleOwner(v)?.let { lifecycleOwnerRef = WeakReference(it) }

                v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View?) {}
                    // Runs every destroy callback once in insertion order, then empties all
                    // caches. After this, viewRef is cleared, so getActivity and getLifecycleOwner
                    // cannot rediscover owners from the view.
                    override fun onViewDetachedFromWindow(v: View?) {
                        destroyCallbacks.values.forEach { it() }
                        destroyCallbacks.clear()

                        // 清理弱引用
                        viewRef?.clear()
                        activityRef?.clear()
                        lifecycleOwnerRef?.clear()
                        map.clear()
                        tags.clear()
                    }
                })
            }
        }

        /**
         * Uses the cached owner first and falls back to a fresh lookup from the parent view,
         * caching any non-null result.
         */
        fun getLifecycleOwner(): LifecycleOwner? {
            return lifecycleOwnerRef?.get() ?: LifecycleFinder.findLifecycleOwner(viewRef?.get()).also {
                if (it != null) lifecycleOwnerRef = WeakReference(it)
            }
        }

        fun observeLifecycle(observer: LifecycleObserver) {
            getLifecycleOwner()?.lifecycle?.addObserver(observer)
        }

        fun getActivity(): Activity? {
            return activityRef?.get() ?: ActivityFinder.findActivity(viewRef?.get()).also {
                if (it != null) activityRef = WeakReference(it)
            }
        }

        /**
         * Only hits are cached, so an id that is absent from itemView is searched again on each
         * call.
         */
        fun <T : View> getView(id: Int): T? {
            var view = map[id]
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null) map[id] = view
                return view as? T
            }
            return view as? T
        }

        val context: Context get() = itemView.context

        fun onClick(listener: (View) -> Unit) {
            itemView.setOnClickListener(listener)
        }

        fun onClick(ids: IntArray, listener: (View) -> Unit) {
            // Ids that resolve to no view are skipped silently.
            val views = ids.asList().mapNotNull { getView<View>(it) }
            views.forEach { it.setOnClickListener(listener) }
        }

        val recyclerView: RecyclerView?
            get() {
                return viewRef?.get() as? RecyclerView
            }
    }


    /**
     * The item callback compares items through getItemKey and getStableId, so the diff depends on
     * those values rather than on AdapterItem equality.
     */
    private val differ by lazy {
        AsyncListDiffer(
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    notifyItemRangeInserted(position, count)
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyItemRangeRemoved(position, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyItemMoved(fromPosition, toPosition)
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    notifyItemRangeChanged(position, count, payload)
                }
            },
            AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<AdapterItem>() {
                override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
                    // Two items count as the same only if both their computed view types and the
                    // hashes of their stable ids match.
                    return getItemKey(oldItem) == getItemKey(newItem) && oldItem.hashItem(oldItem.getStableId()) == newItem.hashItem(
                        newItem.getStableId()
                    )
                }

                override fun areContentsTheSame(
                    oldItem: AdapterItem, newItem: AdapterItem
                ): Boolean {
                    // Contents are judged unchanged when the stable ids are equal, so a changed id
                    // is reported as a change.
                    return oldItem.getStableId() == newItem.getStableId()
                }
            }).build()
        )
    }

    private fun getItemKey(item: AdapterItem): Int {
        // The index comes from the current data list, so an item not yet in data is passed -1.
        return item.getViewType(indexOfItem(item), item.getStableId(), getItems())
    }

    /**
     * The adapter's source of truth. getItemCount, getItem and binding all read it, and every
     * mutator edits it in place.
     */
    private val data = ArrayList<AdapterItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return createCommonViewHolder(parent, viewType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCommonViewHolder(holder as CommonViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        bindCommonViewHolder(holder as CommonViewHolder, position, payloads)
    }

    /**
     * A full bind passes an empty payload list; partial binds forward the payloads RecyclerView
     * collected.
     */
    fun bindCommonViewHolder(holder: CommonViewHolder, position: Int, payloads: MutableList<Any> = ArrayList<Any>()) {
        val item: AdapterItem? = getItem(position)
        val bindable = item.isBindable()
        if (bindable) {
            holder.itemView.visibility = View.VISIBLE
            // Exceptions from bindData are printed and swallowed, so one failing item leaves its
            // view partly bound while the rest still bind.
            runCatching {
                item?.bindData(
                    this, holder, item.getStableId(), position, data, payloads
                )
            }.onFailure {
                it.printStackTrace()
            }
        } else {
            // Items with no data source, or whose accept() returns false, are hidden.
            // getItemViewType gives them the space layout.
            holder.itemView.visibility = View.GONE
        }
        // Called for every bind, hidden items included.
        bindListener?.invoke(holder, position)
    }

    private var bindListener: ((CommonViewHolder, Int) -> Unit)? = null
    fun setBindListener(listener: (CommonViewHolder, Int) -> Unit) {
        bindListener = listener
    }

    private fun AdapterItem?.isBindable(): Boolean {
        // Null items and items with a null stable id are never bound; otherwise the item's own
        // accept() decides.
        if (this == null || this.getStableId() == null) return false
        return this.accept(this, data)
    }

    val isEmpty: Boolean
        get() {
            return data.isEmpty()
        }

    fun createCommonViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {

        // The view type is used directly as a layout resource id, so getViewType must return a
        // valid layout id for every bindable item.
        val mInflate = if (viewType == VIEW_TYPE_SPACE) {
            LayoutInflater.from(parent.context).inflate(R.layout.layout_space, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
        }
        return CommonViewHolder(mInflate, parent)
    }

    fun notifyDataChanged(dataSource: Any){
        // Every position whose stable id equals dataSource is refreshed; if none match, nothing is
        // notified.
        data.withIndex().filter { dataSource == it.value.getStableId() }.forEach { (index,_) ->
            notifyItemChanged(index)
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Keeps view types consistent with bindCommonViewHolder: anything it would hide gets the space
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let {
            if (!it.isBindable()) {
                VIEW_TYPE_SPACE
            } else {
                it.getViewType(position, it.getStableId(), data)
            }
        } ?: VIEW_TYPE_SPACE
    }

    fun getItem(position: Int): AdapterItem? {
        return data[position]
    }

    operator fun contains(item: AdapterItem): Boolean {
        return data.contains(item)
    }

    fun contains(dataSource: Any): Boolean {
        return data.any { dataSource == it.getStableId() }
    }

    fun getItemDataSource(position: Int): Any? {
        return getItem(position)?.getStableId()
    }


    fun addItem(item: AdapterItem?) {
        val preData = getItems()
        // A null item returns before dispatch, so listeners hear nothing.
        item?.also { data.add(it) } ?: return
        dispatchDataChangeListener(preData)
    }

    fun addItems(items: List<AdapterItem>) {
        val preData = getItems()
        data.addAll(items)
        dispatchDataChangeListener(preData)
    }

    fun addItemsAt(items: List<AdapterItem>?, index: Int = 0) {
        val preData = getItems()
        // Inserts the whole list at index, shifting existing items right; a null list changes
        // nothing and dispatches nothing.
        items?.also {data.addAll(index,it)} ?: return
        dispatchDataChangeListener(preData)
    }

    fun insertItem(item: AdapterItem?, index: Int) {
        val preData = getItems()
        item?.also {
            data.add(index, it)
        } ?: return
        dispatchDataChangeListener(preData)
    }

    fun addItemToHead(item: AdapterItem?) {
        val preData = getItems()
        item?.also {
            // Delegates to insertItem, which dispatches on its own before this method dispatches
            // again with the same preData.
            insertItem(it, 0)
        } ?: return
        dispatchDataChangeListener(preData)
    }

    fun removeItem(item: AdapterItem) {
        val preData = getItems()
        data.remove(item)
        dispatchDataChangeListener(preData)
    }

    fun removeItemAt(index: Int) {
        val preData = getItems()
        data.removeAt(index)
        dispatchDataChangeListener(preData)
    }

    fun removeItems(items: List<AdapterItem>?) {
        val preData = getItems()
        items?.also {
            data.removeAll(it)
        } ?: return
        dispatchDataChangeListener(preData)
    }

    fun clear() {
        val preData = getItems()
        data.clear()
        dispatchDataChangeListener(preData)
    }

    fun getItems(): List<AdapterItem> {
        // Returns a copy, so the snapshots given to listeners do not change with later edits to
        // data.
        return data.toList()
    }
    fun getAllData(): List<Any?> {
        return data.map { it.getStableId() }
    }

    fun replaceItem(item: AdapterItem?, index: Int) {
        val preData = getItems()
        item?.also {
            // Adding at index and then removing index + 1 swaps the item in place; a null item
            // just removes the entry at index.
            data.add(index, it)
            data.removeAt(index + 1)
        } ?: data.removeAt(index)
        dispatchDataChangeListener(preData)
    }


    fun submitList(list: List<AdapterItem>?) {
        // The differ posts its own range notifications; data takes the new list when it commits,
        // before the RecyclerView lays them out.
        val preData = getItems()
        differ.submitList(list) {
            data.clear()
            data.addAll(differ.currentList)
            dispatchDataChangeListener(preData)
        }
    }


    fun insertOrMove(item: AdapterItem, index: Int) {
        val preData = getItems()
        // Lookup uses equals(), so an equal but distinct instance is moved rather than inserted.
        val indexOfFirst = data.indexOf(item)
        if (indexOfFirst < 0) {
            // 如果不存在元素，则插入
            data.add(index, item)
        } else {
            // 如果存在元素，则移动位置
            moveItem(indexOfFirst, index)
        }
        dispatchDataChangeListener(preData)
    }


    fun moveItem(fromIndex: Int, toIndex: Int) {
        val preData = getItems()
        // preData is captured before these early exits, but none of them dispatches; a negative
        // fromIndex, an equal toIndex or a toIndex at or past the end leaves data unchanged.
        if (fromIndex < 0) {
            return
        }
        val dataItem = data[fromIndex]
        if (fromIndex == toIndex) {
            return
        }
        if (toIndex >= data.size) {
            return
        }
        // Insert first, then remove the original, whose index shifts when it sits after the insert
        // point. Example: [A,B,C,D] from 1 to 3 gives [A,B,C,D,B], then [A,C,D,B]. From 3 to 1 it
        // gives [A,D,B,C,D], then [A,D,B,C].
        data.add(if (fromIndex < toIndex) toIndex + 1 else toIndex, dataItem)
        if (fromIndex < toIndex) {
            data.removeAt(fromIndex)
        } else {
            data.removeAt(fromIndex + 1)
        }

        dispatchDataChangeListener(preData)
    }


    fun setItems(items: List<AdapterItem>?) {
        val preData = getItems()
        items?.also {
            data.clear()
            data.addAll(it)
        } ?: data.clear()
        dispatchDataChangeListener(preData)
    }

    fun indexOfItem(item: AdapterItem): Int {
        return data.indexOf(item)
    }

    /**
     * 数据源 发送证变更监听
     */
    interface DataSourceChangeListener {
        fun onDataChanged(
            adapter: CommonAdapter,
            preData: List<AdapterItem>,
            newData: List<AdapterItem>
        )
    }

    private val dataSourceChangeListeners by lazy {
        // The list is synchronized, so adding and removing listeners from other threads does not
        // corrupt it.
        Collections.synchronizedList(mutableListOf<DataSourceChangeListener>())
    }

    fun addDataSourceChangeListener(listener: DataSourceChangeListener) {
        dataSourceChangeListeners.add(listener)
    }

    fun removeDataSourceChangeListener(listener: DataSourceChangeListener) {
        dataSourceChangeListeners.remove(listener)
    }

    @Volatile
    private var dispatchEnabled = true

    /**
     * 数据变更分发
     */
    private fun dispatchDataChangeListener(preData: List<AdapterItem>) {
        // Acts as a reentrancy guard: if a listener calls a mutator during dispatch, that nested
        // change is applied but not dispatched, so listeners cannot loop.
        if (!dispatchEnabled) {
            return
        }
        dispatchEnabled = false
        dataSourceChangeListeners.forEach {
            // getItems is called once per listener, so each listener receives its own copy of the
            // current list.
            it.onDataChanged(this, preData, getItems())
        }
        dispatchEnabled = true
    }


}
