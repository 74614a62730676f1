/*
 * Binds one sign-task row in a recycler list whose positions form three consecutive bands, sized
 * by counts read from CpaTaskRepository on every bind: CPATaskCount rows for today, then
 * signInCount rows for tomorrow, then all remaining rows for the day after. signInhouCount only
 * decides whether the day-after header is shown. The first row of each non-empty band shows a day
 * header in the row's first child. A set SignTaskCallback picks the layout and fills the row;
 * otherwise the defaults show the icon, a name cut to five characters and the reward from the
 * current sign-in config. Only today's rows start the sign task on click.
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
import com.yj.mcsdk.module.cpa.list.CpaTaskRepository;
import com.yj.mcsdk.recycler.ItemBinder;
import com.yj.mcsdk.recycler.RecyclerAdapter;
import com.yj.mcsdk.recycler.ViewHolder;
import com.yj.mcsdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * recycler控件绑定的类，实现显示一个列表item
 */
public class CpaSignTaskBinder implements ItemBinder {

    /**
     * Optional hook for layout and row content. The header, divider, price colour and click
     * behaviour are handled here whether it is set or not.
     */
    private SignTaskCallback callback;
    /**
     * A new repository per binder; its three counts are re-read on each bindView call.
     */
    private CpaTaskRepository taskConfig;

    public CpaSignTaskBinder(){
        taskConfig = new CpaTaskRepository();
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
        // Without a callback, or for items that are not SignTaskInfo, the default sign-task layout
        // is used.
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


            int CPATaskCount =taskConfig.getCpaCount(); //ITEM前几个
            int signInCount =taskConfig.getSignCount(); //明日签到ITEM序号
            // Example: counts 2, 3 and 1 put today at positions 0-1, tomorrow at 2-4 and the
            // day-after band from 5.
            int signInhouCount =taskConfig.getExtraSignCount(); //后天签到ITEM序号

            // Casts the first child of the row, so the layout must put a TextView there.
            TextView dayText = (TextView) ((ViewGroup)vh.getItemView()).getChildAt(0);  //布局显示时间ITEM下标

            //默认签到控件不显示
            dayText.setVisibility(View.GONE);
            //三个分组都有任务
            if (CPATaskCount != 0 && signInCount != 0 && signInhouCount != 0) {
                if (pos == 0)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
                if (pos == CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
                // With counts 2 and 3, this is position 5.
                if (pos == CPATaskCount + signInCount)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //当signInhouCount ad签到被下架
            if (CPATaskCount != 0 && signInCount != 0 && signInhouCount == 0) {
                if (pos == 0) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
                if (pos == CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
            }
            //对应signInCount明日签到被下架
            if (CPATaskCount != 0 && signInCount == 0 && signInhouCount != 0) {
                if (pos == 0) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");

                }
                // signInCount is 0 here, so the sum equals CPATaskCount and the day-after header
                // follows today's rows directly.
                if (pos == CPATaskCount + signInCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //对应CPATaskCount CPA被下架
            if (CPATaskCount == 0 && signInCount != 0 && signInhouCount != 0) {
                // CPATaskCount is 0, so position 0 carries the tomorrow header.
                if (pos == CPATaskCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }
                if (pos == CPATaskCount + signInCount) {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            }
            //当signInCount和 signInhouCount 被下架
            if (CPATaskCount != 0 && signInCount ==0 && signInhouCount ==0) {
                if (pos == 0)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("今日签到");
                }
            }
            //当CPATaskCount 和signInCount 被下架
            if (CPATaskCount == 0 && signInCount == 0 && signInhouCount != 0)
                if (pos ==  CPATaskCount + signInCount)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("后日签到");
                }
            // 当   CPATaskCount  signInhouCount  被下架
            if (CPATaskCount == 0 && signInCount != 0 && signInhouCount == 0)
                if (pos ==  CPATaskCount)
                {
                    dayText.setVisibility(View.VISIBLE);
                    dayText.setText("明日签到");
                }

            // When set, the callback fills the row instead of the default icon, title and reward
            // binding.
            if (callback != null) {
                callback.bindItem(pos, task, vh);

                //ITEM控件数据显示
            } else {
                ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) vh.getView(R.id.iv_icon));
                //任务名称截取5个字符
                String taskName = task.getTaskName();
                // For example, a 6-character name becomes its first 5 characters plus "...", while
                // names of 5 or fewer characters stay whole.
                if (taskName != null && taskName.length() > 5) {
                    taskName = taskName.substring(0, 5) + "...";
                }
                ((TextView) vh.getView(R.id.tv_title)).setText(taskName);

                ((TextView) vh.getView(R.id.tv_price)).setTextColor(AppConfig.getInstance().getThemeColor());

                //得到显示的奖励金额
                try {
                    // Invalid JSON or a missing "ShowReward" throws JSONException, which is caught
                    // here. The price text is then cleared.
                    JSONObject jsonObject = new JSONObject(task.getCurrentSignInConfig());
                    String showReward = jsonObject.getString("ShowReward");
                    ((TextView) vh.getView(R.id.tv_price)).setText("+"+showReward);
                } catch (JSONException e) {
                    ((TextView) vh.getView(R.id.tv_price)).setText("");
                    e.printStackTrace();
                }

            }
            // Today's band hides the extra view and starts the real sign task on tap. Each
            // position reaches exactly one listener assignment, so recycled rows always get a
            // fresh listener.
            if(pos<CPATaskCount){
                vh.getView(R.id.view).setVisibility(View.GONE);
                vh.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkCore.getInstance().startSignTask(v.getContext(), task);
                    }
                });
            }else{
                vh.getView(R.id.view).setVisibility(View.VISIBLE);
                TextView tvPrice = (TextView) vh.getView(R.id.tv_price);
                // Overrides the theme colour set above, including when a callback did the binding.
                tvPrice.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.mine_task_unselected));


                //明日签到任务对应的签到ITEM，在未开启之前，设置OnClick事件
                if (pos >= CPATaskCount && pos < CPATaskCount + signInCount ) {
                    vh.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().toast("签到任务明日开启");
                        }
                    });
                }
                //后天签到任务对应的签到ITEM，在未开启之前，设置OnClick事件
                if (pos >= CPATaskCount + signInCount) {
                    vh.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().toast("签到任务后天开启");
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
        // SignTaskInfo, or the cast throws.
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
