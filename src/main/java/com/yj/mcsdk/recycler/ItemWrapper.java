/*
 * Pairs one data item with a shared binder, so a list of plain data can go into a RecyclerAdapter.
 * Layout and binding are passed to the binder, and getItem returns the wrapped data, which the
 * adapter passes back into the binder.
 */
package com.yj.mcsdk.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A list element: one data item with the binder that shows it.
 */
public class ItemWrapper implements ItemBinder {
    private final ItemBinder binder;
    private final Object data;

    public ItemWrapper(ItemBinder binder, Object data) {
        this.binder = binder;
        this.data = data;
    }

    /**
     * Wraps each data item with the binder.
     */
    public static List<ItemBinder> wrap(List<?> data, ItemBinder binder) {
        // Makes one wrapper per element, in order. An empty list gives an empty list.
        List<ItemBinder> items = new ArrayList<ItemBinder>();
        for (Object item : data) {
            items.add(new ItemWrapper(binder, item));
        }
        return items;
    }

    @Override
    public int getLayoutRes(int position, Object item, List<ItemBinder> items) {
        return binder.getLayoutRes(position, item, items);
    }

    @Override
    public void bindView(RecyclerAdapter adapter, ViewHolder holder, Object item, int position, List<ItemBinder> items) {
        binder.bindView(adapter, holder, item, position, items);
    }

    @Override
    public Object getItem() {
        return data;
    }
}
