/*
 * Binds one CPA task to a list row. An optional listener can supply both the layout and the
 * binding. Otherwise the built-in layout is filled with the icon, a shortened name, a type badge,
 * the remaining count, a sign-in badge, and either an underway status or the price. On either path
 * a click starts the CPA task through SdkCore, together with the task it is locked to when that
 * task is in the same list.
 */
package com.yj.mcsdk.module.cpa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.RecyclerAdapter;
import com.yj.mcsdk.recycler.ViewHolder;

import java.util.List;

public class CpaTaskItemBinder implements ItemBinder {

    /**
     * When set, the listener replaces both getLayoutRes and the built-in binding. It does not
     * replace the click handler attached in bindView.
     */
    private CpaTaskClickListener listener;

    @Override
    public int getLayoutRes(int pos, Object item, List<ItemBinder> items) {
        if (listener != null && item instanceof CpaTaskInfo) {
            return listener.getLayoutId(pos, (CpaTaskInfo) item);
        }
        return R.layout.mc_item_cpa_task;
    }

    @Override
    public void bindView(RecyclerAdapter adapter, ViewHolder holder, Object object, int pos, List<ItemBinder> items) {
        if (object instanceof CpaTaskInfo) {
            final CpaTaskInfo task = (CpaTaskInfo) object;
            if (listener != null) {
                listener.bindItem(pos, task, holder);
            } else {
                ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) holder.getView(R.id.iv_icon));
                // A name longer than 5 characters is cut to its first 5 plus "..."; a null name is
                // set as it is.
                String title = task.getTaskName();
                if (title != null) {
                    if (title.length() > 5) title = title.substring(0, 5) + "...";
                }
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                tvTitle.setText(title);

                // Types 1, 2 and 3 each show only the download, real-name or attention badge, and
                // type 4 hides all three. Any other type leaves the badges as a recycled row last
                // had them.
                if (task.getTaskType() == 1) {
                    holder.getView(R.id.download).setVisibility(View.VISIBLE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (task.getTaskType() == 2) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.VISIBLE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                } else if (task.getTaskType() == 3) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.VISIBLE);
                } else if (task.getTaskType() == 4) {
                    holder.getView(R.id.download).setVisibility(View.GONE);
                    holder.getView(R.id.realname).setVisibility(View.GONE);
                    holder.getView(R.id.attention).setVisibility(View.GONE);
                }

                // INVISIBLE keeps the space of the remaining-count block, so rows line up whether
                // or not it shows.
                if (task.getSurplusCount() <= 0) {
                    holder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                    int remain = task.getSurplusCount();
                    TextView tvRemain = (TextView) holder.getView(R.id.tv_remain_num);
                    tvRemain.setTextColor(AppConfig.getInstance().getThemeColor());
                    // Above 10000 the count is shown in units of 10000, rounded down: 10001 shows
                    // "1w", while 10000 shows "10000".
                    if (remain > 10000) {
                        tvRemain.setText(task.getSurplusCount() / 10000 + "w");
                    } else {
                        tvRemain.setText(task.getSurplusCount() + "");
                    }
                }
                if (task.isSignInTask()) {
                    holder.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_sign).setVisibility(View.GONE);
                }

                // An underway task shows its status instead of the price, which is painted in the
                // theme colour only when visible.
                if (task.isUnderway()) {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                    TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
                    tvPrice.setTextColor(AppConfig.getInstance().getThemeColor());
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(task.getPriceDes());
                }
            }
            // The click handler is attached even when the listener bound the row.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkCore.getInstance().startCpaTask(view.getContext(), task, findTaskById(task.getLockedTaskId(), items));
                }
            });
        }
    }

    /**
     * Returns the first row whose id equals taskId, or null when taskId is 0 or less or nothing
     * matches. Each row's getItem() is cast to CpaTaskInfo, so the list must hold only CPA task
     * rows.
     */
    private CpaTaskInfo findTaskById(int taskId, List<ItemBinder> items) {
        CpaTaskInfo task = null;
        if (taskId > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((CpaTaskInfo) items.get(i).getItem()).getId() == taskId) {
                    task = (CpaTaskInfo) items.get(i).getItem();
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
