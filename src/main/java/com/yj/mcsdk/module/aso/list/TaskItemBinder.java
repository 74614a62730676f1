/*
 * Binds AsoTask entries in the task recycler list. When customBinder is set, both the layout
 * choice and the binding are delegated to it. Otherwise the default layout shows the icon, a
 * shortened keyword, the market name, the remaining count, a screenshot-or-superior badge and a
 * status-or-price label. In both cases a click starts the task through SdkCore, passing along the
 * locked task found among the same list items.
 */
package com.yj.mcsdk.module.aso.list;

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

class TaskItemBinder implements ItemBinder {
    /**
     * The layout resource id doubles as the view type.
     */
    private static final int VIEW_TYPE_DEFAULT = R.layout.mc_item_choiceness_task;
    /**
     * A null value selects the default layout and the built-in binding.
     */
    private CustomBinder customBinder;

    @Override
    public int getLayoutRes(int position, Object item, final List<ItemBinder> items) {
        if (customBinder != null && item instanceof AsoTask) {
            return customBinder.getViewType(position, ((AsoTask) item));
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public void bindView(RecyclerAdapter adapter, ViewHolder holder, Object item, final int position, final List<ItemBinder> items) {
        if (item instanceof AsoTask) {
            final AsoTask task = (AsoTask) item;

            if (customBinder != null) {
                customBinder.bindView(position, task, holder);

            } else {
                ImageLoader.getInstance().load(task.getAppIconUrl(), (ImageView) holder.getView(R.id.iv_icon));
                String title = task.getKeyword();
                // Keywords longer than five characters keep their first five plus "...": "weather
                // app" becomes "weath...". Shorter keywords and null are passed through unchanged.
                if (title != null && title.length() > 5) {
                    title = title.substring(0, 5) + "...";
                }
                ((TextView) holder.getView(R.id.tv_title)).setText(title);
                ((TextView) holder.getView(R.id.tv_channel)).setText(task.getAppMarketName());

                //剩余数量
                if (task.getSurplusCount() <= 0) {
                    // INVISIBLE rather than GONE keeps the row's space reserved when nothing
                    // remains, which covers counts of zero or below.
                    holder.getView(R.id.ll_remain).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.ll_remain).setVisibility(View.VISIBLE);
                    int num = task.getSurplusCount();
                    TextView tv = (TextView) holder.getView(R.id.tv_remain_num);
                    tv.setTextColor(AppConfig.getInstance().getThemeColor());
                    // Counts above 10000 show whole ten-thousands by integer division: 25000 shows
                    // "2w" and 10999 shows "1w". Exactly 10000 still shows "10000".
                    if (num > 10000) {
                        tv.setText(task.getSurplusCount() / 10000 + "w");
                    } else {
                        tv.setText(task.getSurplusCount() + "");
                    }
                }

                // Each branch sets both badges, so exactly one of them is visible and no state
                // left over from an earlier binding of this holder survives.
                if (task.isScreenshot()) {
                    holder.getView(R.id.screenshot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.superior).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.screenshot).setVisibility(View.GONE);
                    holder.getView(R.id.superior).setVisibility(View.VISIBLE);
                }

                // Underway tasks show the status label in place of the price, and the price is
                // themed only when shown.
                if (task.isUnderway()) {
                    holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_status).setVisibility(View.GONE);
                    TextView tv = (TextView) holder.getView(R.id.tv_price);
                    tv.setTextColor(AppConfig.getInstance().getThemeColor());
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(task.getShowPrice());
                }
            }

            // The listener keeps this task and the item list, and looks up the locked task only
            // when the click happens.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkCore.getInstance().startAsoTask(v.getContext(), task, findTaskById(task.getLockedTaskId(), items));
                }
            });
        }
    }

    /**
     * Ids of zero or below mean no locked task and return null without scanning. Every item in the
     * list must yield an AsoTask from getItem, or the cast fails.
     */
    private AsoTask findTaskById(int id, List<ItemBinder> items) {
        if (id > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((AsoTask) items.get(i).getItem()).getId() == id)
                    return (AsoTask) items.get(i).getItem();
            }
        }
        return null;
    }

    @Override
    public Object getItem() {
        // Returns the binder itself rather than a task.
        return this;
    }
}
