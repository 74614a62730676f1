package com.yj.mcsdk.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over ItemBinder elements: each element's layout is its row's view type,
 * inflated once per holder, and the element binds its item into the row.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<ItemBinder> items = new ArrayList<ItemBinder>();

    public List<ItemBinder> getData() {
        return items;
    }

    public void setData(List<ItemBinder> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBinder binder = items.get(position);
        return binder.getLayoutRes(position, binder.getItem(), items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemBinder binder = items.get(position);
        binder.bindView(this, holder, binder.getItem(), position, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
