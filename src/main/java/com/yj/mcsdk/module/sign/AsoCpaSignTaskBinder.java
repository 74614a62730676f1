/*
 * Binds one sign-task row in a recycler list whose positions form three consecutive bands, sized
 * by counts read from AsoAndCpaListManager on every bind: AsoCount rows for today, then
 * CPATaskCount rows for tomorrow, then all remaining rows for the day after. The first row of each
 * non-empty band shows a day header in the row's first child, and other rows hide it. When a
 * SignTaskCallback is set, it chooses the layout and fills the row; otherwise a default layout
 * shows the icon, a shortened name and the reward. Today's rows start the sign task on click,
 * while later rows are greyed and only show a toast.
 */
package com.yj.mcsdk.module.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SdkCore;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaListManager;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.RecyclerAdapter;
import com.yj.mcsdk.recycler.ViewHolder;
import com.yj.mcsdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsoCpaSignTaskBinder implements ItemBinder {

    /**
     * Optional host hook; when null, the default layout and default row binding are used. The
     * header and click handling below run either way.
     */
    private SignTaskCallback callback;
    /**
     * Supplies the band sizes. Its counts are read again on each bindView call, so the boundaries
     * follow the latest values.
     */
    private AsoAndCpaListManager asoConfig;

    public AsoCpaSignTaskBinder(){
        asoConfig = new AsoAndCpaListManager();
    }

    /**
     * 列表的ITEM控件布局类型
     * @param pos -------------------显示的 起始下标 position
     * @param item --------------------信息
     * @param items -----------------内容列表
     * @return ----------------------返回 ITEM控件布局类型
     */
    @Override
    public int getLayoutRes(int pos, Object item, List<ItemBinder> items) {
        // Items that are not SignTaskInfo always get the default layout, even with a callback set.
        if (callback != null && item instanceof SignTaskInfo) {
            return callback.getItemLayout(pos, (SignTaskInfo) item);
        }
        return R.layout.mc_item_sign_task;
    }

    /**
     * 绑定控件的监听，拿到资源后显示到列表页面上
     * @param adapter ---------------对象
     * @param vh --------------------控件上下文
     * @param item ------------------封装好的数据
     * @param pos -------------------下标
     * @param items -----------------符合条件的数据
     */
    @Override
    public void bindView(RecyclerAdapter adapter, final ViewHolder vh, Object item, final int pos, List<ItemBinder> items ) {
        if (item instanceof SignTaskInfo) {
            final SignTaskInfo task = (SignTaskInfo) item;

            // Example: AsoCount 3, CPATaskCount 2 and signInCount 4 put today at positions 0-2,
            // tomorrow at 3-4 and the day after from 5 on.
            int AsoCount =asoConfig.getAsoCount();
            int CPATaskCount =asoConfig.getCpaCount();
            int signInCount =asoConfig.getSignCount();

            // The row layout must have a TextView as its first child, or this cast throws.
            TextView dayText = (TextView) ((ViewGroup)vh.getItemView()).getChildAt(0);  //布局显示时间ITEM下标

            //默认签到控件不显示
            dayText.setVisibility(View.GONE);

            //三个分组都有任务
            if (AsoCount != 0 && CPATaskCount != 0 && signInCount != 0) {
                if (pos == 0) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
                if (pos == AsoCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
                // With counts 3 and 2, this puts the day-after header at position 5.
                if (pos == AsoCount + CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //当signInCount 被下架
            if (AsoCount != 0 && CPATaskCount != 0 && signInCount == 0) {
                if (pos == 0) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
                if (pos == AsoCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
            }
            //当CPATaskCount 被下架
            if (AsoCount != 0 && CPATaskCount == 0 && signInCount != 0) {
                if (pos == 0) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
                if (pos == AsoCount + CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //当AsoCount 被下架
            if (AsoCount == 0 && CPATaskCount != 0 && signInCount != 0) {
                // AsoCount is 0 here, so the tomorrow header lands on position 0 and the day-after
                // header on position CPATaskCount.
                if (pos == AsoCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
                if (pos == AsoCount + CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //当CPATaskCount和 signInCount 被下架
            if (AsoCount != 0 && CPATaskCount ==0 && signInCount ==0) {
                if (pos == 0)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
            }
            //当AsoCount 和CPATaskCount 被下架
            if (AsoCount == 0 && CPATaskCount == 0 && signInCount != 0)
                if (pos ==  AsoCount + CPATaskCount)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            // 当   AsoCount  signInCount  被下架
            if (AsoCount == 0 && CPATaskCount != 0 && signInCount == 0)
                if (pos ==  AsoCount)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }

            // The callback takes over the row content; only the header, divider, price colour and
            // click handling stay with this binder.
            if (callback != null) {
                callback.bindItem(pos, task, vh);

                //ITEM控件数据显示
            } else {
                ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) vh.getView(R.id.iv_icon));
                //任务名称截取5个字符
                String taskName = task.getTaskName();
                // Names longer than 5 characters keep the first 5 plus "...", so "ABCDEFG" shows
                // as "ABCDE..."; a null name is passed to setText as is.
                if (taskName != null && taskName.length() > 5) {
                    taskName = taskName.substring(0, 5) + "...";
                }
                ((TextView) vh.getView(R.id.tv_title)).setText(taskName);

                ((TextView) vh.getView(R.id.tv_price)).setTextColor(AppConfig.getInstance().getThemeColor());

                //得到显示的奖励金额
                try {
                    // Invalid JSON or a missing "ShowReward" is caught here, and the price text
                    // is cleared.
                    JSONObject jsonObject = new JSONObject(task.getCurrentSignInConfig());
                    String showReward = jsonObject.getString("ShowReward");
                    ((TextView) vh.getView(R.id.tv_price)).setText("+" + showReward);
                } catch (JSONException e) {
                    ((TextView) vh.getView(R.id.tv_price)).setText("");
                    e.printStackTrace();
                }

            }



            // Every position falls into exactly one listener branch below, so a recycled row never
            // keeps a listener from its previous position.
            if(pos<AsoCount){
                vh.getView(R.id.view).setVisibility(View.GONE);
                vh.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkCore.getInstance().startSignTask(v.getContext(), task);
                    }
                });
            }else{
                // Later bands show the extra view that is hidden for today's rows.
                vh.getView(R.id.view).setVisibility(View.VISIBLE);
                TextView tvPrice = (TextView) vh.getView(R.id.tv_price);
                // Runs after the theme colour was set, so rows that are not yet open end up with
                // the unselected colour, also when a callback bound the row.
                tvPrice.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.mine_task_unselected));


                //明日签到任务对应的签到ITEM，在未开启之前，设置OnClick事件
                if (pos >= AsoCount && pos < AsoCount + CPATaskCount) {
                    vh.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().toast("签到任务明日开启");
                        }
                    });
                }
                //后天签到任务对应的签到ITEM，在未开启之前，设置OnClick事件
                if (pos >= AsoCount + CPATaskCount) {
                    vh.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().toast("签到任务后日开启");
                        }
                    });
                }
            }
        }
    }

    //通过任务ID查找任务
    private SignTaskInfo findTaskByDay(int initialSteps, List<ItemBinder> tasks) {
        // Returns the first entry whose task id equals initialSteps. Returns null when
        // initialSteps is not positive or nothing matches. Each entry's getItem() must be a
        // SignTaskInfo.
        if (initialSteps > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (((SignTaskInfo) tasks.get(i).getItem()).getTaskId() == initialSteps) {
                    return (SignTaskInfo) tasks.get(i).getItem();
                }
            }
        }
        return null;
    }

    @Override
    public Object getItem() {
        return this;
    }

}
