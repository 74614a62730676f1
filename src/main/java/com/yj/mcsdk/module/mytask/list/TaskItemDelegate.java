/*
 * Binds one TaskInfo to a row of the task lists. If a TaskItemCallback is set, both the layout
 * choice and the binding go to it. Otherwise the default task row layout is used and the icon,
 * title, remark and time views are filled. Items that are not TaskInfo get the default layout and
 * are left unbound.
 */
package com.yj.mcsdk.module.mytask.list;

import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.RecyclerAdapter;
import com.yj.mcsdk.recycler.ViewHolder;

import java.util.List;

public class TaskItemDelegate implements ItemBinder {
    /**
     * When null, every row uses the default layout and default binding.
     */
    private TaskItemCallback callback;

    @Override
    public int getLayoutRes(int position, Object item, List<ItemBinder> items) {
        if (callback != null && item instanceof TaskInfo) {
            // The callback's return value is used directly as the layout resource for the row.
            return callback.getViewType(position, (TaskInfo) item);
        }
        return R.layout.mc_item_mine_task; // 默认任务列表布局
    }

    @Override
    public void bindView(RecyclerAdapter adapter, ViewHolder holder, Object item, int position,
                     List<ItemBinder> items) {
        if (item instanceof TaskInfo) {
            TaskInfo info = (TaskInfo) item;
            if (callback != null) {
                callback.bindItem(position, info, holder);
            } else {
                ImageLoader.getInstance().load(info.getAppIcon(), (ImageView)holder.getView(R.id.iv_icon));
                String appName = info.getAppName();
                int len = 5;
                // Names longer than five characters are cut to five plus "...", so "Calculator"
                // becomes "Calcu...", while a name of exactly five characters is kept whole.
                String title = appName.length() > len ? (appName.substring(0, len) + "...") : appName;
                ((TextView)holder.getView(R.id.tv_title)).setText(title);
                ((TextView) holder.getView(R.id.tv_notes)).setText(info.getRemark());
                String timeTip = info.getTimeTip();
                // Splits on the full-width colon "：", not ASCII ":". The text before it goes to
                // the time title view, the text after it (empty without a colon) to the time view.
                String[] timeTipArray = timeTip.split("：");
                ((TextView)holder.getView(R.id.tv_time_title)).setText(timeTipArray[0]);
                ((TextView) holder.getView(R.id.tv_time)).setText(timeTipArray.length > 1 ? timeTipArray[1] : "");
            }
        }
    }

    @Override
    public Object getItem() {
        // Returns the delegate itself.
        return this;
    }
}
