/*
 * Binds one ASO task to a list row. An optional delegate can take over both the layout choice and
 * the view binding; without it, the built-in layout is filled with the icon, a shortened keyword,
 * the market name, the remaining count, a screenshot or superior badge, and either an underway
 * status or the price. Whichever path binds the row, a click starts the ASO task through SdkCore.
 * The task locked by this one is looked up among the rows of the same list and passed along.
 */
package com.yj.mcsdk.module.asoandcpa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.AsoTaskClickListener;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.RecyclerAdapter;
import com.yj.mcsdk.recycler.ViewHolder;

import java.util.List;

class AsoTaskItemBinder implements ItemBinder {

    /**
     * When set, the delegate replaces both getLayoutRes and the built-in binding. It does not
     * replace the click handler attached in bindView.
     */
    private AsoTaskClickListener delegate;

    @Override
    public int getLayoutRes(int pos, Object item, List<ItemBinder> items) {
        if (delegate != null && item instanceof AsoTask) {
            return delegate.getLayoutId(pos, (AsoTask) item);
        }
        return R.layout.mc_item_choiceness_task;
    }

    @Override
    public void bindView(RecyclerAdapter adapter, ViewHolder holder,
                         Object object, int pos, List<ItemBinder> items) {
        if (object instanceof AsoTask) {
            final AsoTask task = (AsoTask) object;
            if (delegate != null) {
                delegate.bindItem(pos, task, holder);
            } else {
                ImageLoader.getInstance().load(task.getAppIconUrl(), (ImageView) holder.getView(R.id.iv_icon));
                // A keyword longer than 5 characters is cut to its first 5 plus "...", so an
                // 8-character keyword shows 5 characters and the dots. A null keyword is passed to
                // setText as it is.
                String title = task.getKeyword();
                if (title != null) {
                    if (title.length() > 5) title = title.substring(0, 5) + "...";
                }
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                tvTitle.setText(title);

                String channelName = task.getAppMarketName();
                TextView tvChannel = (TextView) holder.getView(R.id.tv_channel);
                tvChannel.setText(channelName);

                // INVISIBLE hides the remaining-count block but keeps its space, so the row layout
                // does not shift.
                if (task.getSurplusCount() <= 0) {
                    holder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                    int remain = task.getSurplusCount();
                    TextView tvRemain = (TextView) holder.getView(R.id.tv_remain_num);
                    tvRemain.setTextColor(AppConfig.getInstance().getThemeColor());
                    // Counts above 10000 are shown in units of 10000, rounded down: 25300 shows
                    // "2w", while exactly 10000 shows "10000".
                    if (remain > 10000) {
                        tvRemain.setText(task.getSurplusCount() / 10000 + "w");
                    } else {
                        tvRemain.setText(task.getSurplusCount() + "");
                    }
                }
                if (task.isScreenshot()) {
                    holder.getView(R.id.screenshot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.superior).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.screenshot).setVisibility(View.GONE);
                    holder.getView(R.id.superior).setVisibility(View.VISIBLE);
                }

                if (task.isUnderway()) {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                    TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
                    tvPrice.setTextColor(AppConfig.getInstance().getThemeColor());
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(task.getShowPrice());
                }
            }
            // The click handler is attached on both branches, including when the delegate bound
            // the row.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second task argument is the row whose id equals this task's locked id,
                    // or null when there is none.
                    SdkCore.getInstance().startAsoTask(view.getContext(), task, findTaskById(task.getLockedTaskId(), items));
                }
            });
        }
    }

    /**
     * A linear search over the list's rows that returns the first match. It returns null when
     * taskId is 0 or less, or when no row matches. Every row's getItem() is cast to AsoTask, so
     * the list must hold only ASO task rows.
     */
    private AsoTask findTaskById(int taskId, List<ItemBinder> items) {
        AsoTask task = null;
        if (taskId > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((AsoTask) items.get(i).getItem()).getId() == taskId) {
                    task = (AsoTask) items.get(i).getItem();
                    break;
                }
            }
        }
        return task;
    }

    /**
     * Returns the binder itself rather than a task.
     */
    @Override
    public Object getItem() {
        return this;
    }
}
