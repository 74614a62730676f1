package com.yj.mcsdk.recycler;

import java.util.List;

/**
 * A row kind of a RecyclerAdapter list: the layout of a row, its binding, and the item it shows (a
 * binder itself, or the data that an ItemWrapper holds for it).
 */
public interface ItemBinder {

    int getLayoutRes(int position, Object item, List<ItemBinder> items);

    void bindView(RecyclerAdapter adapter, ViewHolder holder, Object item, int position, List<ItemBinder> items);

    Object getItem();
}
