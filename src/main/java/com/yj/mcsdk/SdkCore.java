/*
 * Public entry point of the SDK. A host app first configures and runs SdkBuilder.build(), which
 * sets the shared initialized flag and wires up app context, keys, image loading and the HTTP
 * client; only after that does getInstance() hand out the lazily created singleton. Each public
 * operation either builds a PageRouter chain keyed by an IntentKeys constant, with its actions
 * added in a fixed sequence, or hands a callback to TaskApi. The start*Task methods check
 * usage-stats permission, and the ASO and CPA variants also check for a different locked task,
 * showing a dialog instead of navigating when a check fails. release() shuts down networking,
 * clears the router and drops the flag so build() can run again.
 */
package com.yj.mcsdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.base.AppInitializer;
import com.yj.mcsdk.task.ActionCallback;
import com.yj.mcsdk.task.ActionContext;
import com.yj.mcsdk.task.ActionListener;
import com.yj.mcsdk.task.AppKeyCheckTask;
import com.yj.mcsdk.task.InitDataTask;
import com.yj.mcsdk.task.PageRouter;
import com.yj.mcsdk.task.PhoneStatePermissionTask;
import com.yj.mcsdk.core.AppConfig;
import com.yj.mcsdk.core.SdkConfig;
import com.yj.mcsdk.core.AppContext;
import com.yj.mcsdk.core.NetConfig;
import com.yj.mcsdk.dialog.DialogBuilder;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.HttpConfig;
import com.yj.mcsdk.http.cache.disk.DiskCacheStore;
import com.yj.mcsdk.http.cookie.CookieStorage;
import com.yj.mcsdk.http.interceptor.impl.LogInterceptor;
import com.yj.mcsdk.http.interceptor.impl.RetryInterceptor;
import com.yj.mcsdk.http.network.NetworkChecker;
import com.yj.mcsdk.image.cache.ImageDiskCache;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.image.loader.ImageLoaderConfig;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.aso.action.AsoListPageAction;
import com.yj.mcsdk.module.aso.action.AsoTaskLoadAction;
import com.yj.mcsdk.module.aso.list.AsoTask;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.action.ListRefreshTask;
import com.yj.mcsdk.module.aso.list.detail.action.ReleaseParam;
import com.yj.mcsdk.module.aso.list.navigate.TaskNavigator;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.cpa.list.detail.submit.StringTaskAction;
import com.yj.mcsdk.module.cpa.list.waiter.CpaDetailWaiter;
import com.yj.mcsdk.module.mytask.list.TaskInfo;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.sign.launch.SignDetailLauncher;
import com.yj.mcsdk.storage.StorageManager;
import com.yj.mcsdk.util.Logger2;
import com.yj.mcsdk.util.PackageUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Keep
public class SdkCore {

  /**
   * Set by build() and cleared by release(); volatile so getInstance() on any thread sees the
   * latest write.
   */
  private static volatile boolean initialized;

  private SdkCore() {
    init();
  }

  /**
   * The holder class is first touched inside getInstance() after the initialized check, so the
   * constructor runs once and only after build() has set the flag.
   */
  private static class SingletonHolder {
    private static SdkCore instance = new SdkCore();
  }

  /**
   * Throws RuntimeException until build() has run, and again after release(); the holder is never
   * reset, so the same instance comes back after a release and rebuild.
   */
  @Keep
  public static SdkCore getInstance() {
    if (!initialized) {
      throw new RuntimeException("请先通过builder安装Sdk");
    }
    return SingletonHolder.instance;
  }


  /**
   * Collects settings; nothing takes effect until build(). Unset fields keep their defaults: theme
   * color 0xFFFF7B53, storage off, cacheSize 0, logging off, config null.
   */
  @Keep
  public static class SdkBuilder {
    private String appKey;

    private String appSecret;

    private Application app;

    private int themeColor = 0xFFFF7B53;

    private boolean enableStorage = false;

    private ServiceConfig config;

    private int cacheSize;

    private String channel;

    /**
     * Separates channel(null) from never calling channel(): either call turns logging on, but only
     * a non-null value becomes the log tag.
     */
    private boolean channelSet = false;

    private SdkBuilder(Application app) {
      this.app = app;
    }

    @Keep
    public SdkBuilder channel(String channel) {
      channelSet = true;
      this.channel = channel;
      return this;
    }

    /**
     * Package-private, so only code in com.yj.mcsdk can supply the ServiceConfig; without it
     * build() passes null to SdkContext.setDelegate.
     */
    @Keep
    SdkBuilder setConfig(ServiceConfig config) {
      this.config = config;
      return this;
    }

    @Keep
    public SdkBuilder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    @Keep
    public SdkBuilder appSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    @Keep
    public SdkBuilder cacheSize(int size) {
      this.cacheSize = size;
      return this;
    }

    @Keep
    public SdkBuilder themeColor(int color) {
      this.themeColor = color;
      return this;
    }

    @Keep
    public SdkBuilder enableStorage(boolean isEnable) {
      this.enableStorage = isEnable;
      return this;
    }

    /**
     * Synchronized on this builder; because the flag is set before any setup, a second build()
     * from any builder returns at once.
     */
    @Keep
    public synchronized void build() {
      if (initialized) return;
      initialized = true;

      if (channelSet) {
        Logger2.enable();
        if (channel != null) {
          Logger2.setTag(channel);
        }
      }

      if (enableStorage) {
        StorageManager.init();//如果开启了存储设备
      }
      // AppContext must be set before the HTTP config below, whose cache path reads
      // AppContext.getContext().getFilesDir().
      AppContext.init(app);
      SdkConfig.getInstance().setAppKey(appKey);
      SdkConfig.getInstance().setAppSecret(appSecret);
      AppInitializer.init(app);
      SdkContext.getInstance().setDelegate(config);
      AppConfig.getInstance().setCacheSize(cacheSize);
      AppConfig.getInstance().setThemeColor(themeColor);

      //setup imageloader
      ImageDiskCache.init(app, "imageloader/Cache");
      // The image loader gets threadCount 10, and its disk cache uses the relative path
      // imageloader/Cache.
      ImageLoader.getInstance().init(new ImageLoaderConfig.Builder(app).threadCount(10).build());

      // Both timeouts are 8000 ms, responses are cached on disk under files/MagicCubeNetCache, and
      // RetryInterceptor is given 3 and added after the logging interceptor.
      HttpClient.setConfig(HttpConfig.newBuilder()
        .workExecutor(NetConfig.getWorkExecutor())
        .mainExecutor(NetConfig.getMainExecutor())
        .charset(Charset.forName("UTF-8"))
        .connectTimeout(8000, TimeUnit.MILLISECONDS)
        .readTimeout(8000, TimeUnit.MILLISECONDS)
        .cacheStore(DiskCacheStore.newBuilder(AppContext.getContext().getFilesDir().getAbsolutePath() + "/MagicCubeNetCache").password("this is cache").build())
        .cookieStore(CookieStorage.newBuilder().build())
        .network(new NetworkChecker())
        .addInterceptor(new LogInterceptor("MagicCube", true))//print http request
        .addInterceptor(new RetryInterceptor(3))//重试机制
        .build());

    }
  }

  @Keep
  public interface SwitchListener {
    @Keep
    void onSwitchChanged(boolean switchstate);
  }

  @Keep
  public interface BooleanCallback {
    @Keep
    void onResult(boolean result);
  }

  @Keep
  public interface AsoListCallback {
    @Keep
    void onAsoTasksLoaded(ArrayList<AsoTask> news);
  }

  @Keep
  public interface CpaListCallback {
    @Keep
    void onCpaTasksLoaded(ArrayList<CpaTaskInfo> news);
  }

  @Keep
  public interface SignListCallback {
    @Keep
    void onSignTasksLoaded(ArrayList<SignTaskInfo> tasks, ArrayList<SignTaskInfo> recommends, ArrayList<SignTaskInfo> completes);
  }

  @Keep
  public interface MyTaskListener {
    @Keep
    void onMyTasksLoaded(ArrayList<TaskInfo> auditingTasks, ArrayList<TaskInfo> completeTasks, ArrayList<TaskInfo> failedTasks);
  }

  @Keep
  public interface AdListCallback {
    @Keep
    void onListsLoaded(ArrayList<AdItem> ads, AsoTaskInfoImpl asoTaskInfo, CpaTaskInfoImpl cpaTaskInfo);
  }

  /**
   * The info is stored in SdkConfig before the chain starts, so its steps can read it. The chain
   * runs AppKeyCheckTask, PhoneStatePermissionTask and InitDataTask under
   * DEFAULT_TASK_ID_POST_INFO, with no page action after them.
   */
  @Keep
  public void postInfo(String info) {
    SdkConfig.getInstance().setInfo(info);
    PageRouter
      .create(IntentKeys.DEFAULT_TASK_ID_POST_INFO)
      .addAction(new AppKeyCheckTask())
      .addAction(new PhoneStatePermissionTask())
      .addAction(new InitDataTask())
      .build()
      .start();
  }

  /**
   * Returns whatever TaskApi reports as device info; no separate session value is kept here.
   */
  @Keep
  public String getSessionId() {
    return TaskApi.getInstance().getDeviceInfo();
  }

  /**
   * Runs the same three setup actions plus AsoTaskLoadAction, then a final action that ignores its
   * result and new state and passes the caller's callback to TaskApi.loadAsoTasks, so delivering
   * the list is left to TaskApi.
   */
  @Keep
  public void loadAsoTasks(final AsoListCallback callback) {
    PageRouter
      .create(IntentKeys.GET_ASO_TASK_LIST)
      .addAction(new AppKeyCheckTask())
      .addAction(new PhoneStatePermissionTask())
      .addAction(new InitDataTask())
      .addAction(new AsoTaskLoadAction())
      .addAction(new ActionCallback<Boolean, ArrayList<AsoTask>>() {
        @Override
        public void onAction(ActionContext actionContext, Boolean result, ArrayList<AsoTask> newState, ActionListener listener, boolean isLastPosition, boolean isFirstPosition) {
          TaskApi.getInstance().loadAsoTasks(callback);
        }
      })
      .build()
      .start();
  }

  /**
   * Unlike the ASO path, no setup chain runs first; the listener goes straight to
   * TaskApi.loadCpaTasks.
   */
  @Keep
  public void setCpaListener(final CpaListCallback listener) {
    TaskApi.getInstance().loadCpaTasks(listener);
  }

  /**
   * Looks up the entry whose id equals the task's locked id and passes it as the running task.
   * With locked id 0 or no match, runningTask is null, so a conflict dialog uses the generic hint
   * and its continue button does nothing.
   */
  @Keep
  public void showAsoTaskList(Context context, final AsoTask task, final ArrayList<AsoTask> asoTaskList) {
    AsoTask asoTask = findAsoTaskById(task.getLockedTaskId(), asoTaskList);
    startAsoTask(context, task, asoTask);
  }

  @Keep
  public void showCpaTaskList(Context context, final CpaTaskInfo task, ArrayList<CpaTaskInfo> cpaTaskList) {
    CpaTaskInfo cpaTask = findCpaTaskById(task.getLockedTaskId(), cpaTaskList);
    startCpaTask(context, task, cpaTask);
  }

  /**
   * Checks in order. Without usage-stats access, only a dialog leading to that setting is shown.
   * If a different task is locked (locked id 5, task id 7), a continue-or-abandon dialog appears.
   * Otherwise (locked id 0, or 5 with task id 5), the task goes into a Bundle under key data and a
   * TaskNavigator chain starts.
   */
  @Keep
  public void startAsoTask(final Context context, final AsoTask task, final AsoTask runningTask) {
    if (!com.yj.mcsdk.util.PackageUtil.hasUsageStatsPermission()) {
      DialogBuilder.create(context)
        .setTitle("温馨提示")
        .setMessage("您的手机没有开启使用情况访问权限\n请开启后再试")
        .setPositiveButton("现在去开启", new DialogBuilder.ButtonListener() {
          @Override
          public void onClick() {
            PackageUtil.openUsageStatsSettings();
          }
        })
        .show();
    } else if (task.getLockedTaskId() > 0 && task.getLockedTaskId() != task.getId()) {
      String strHint = "已有任务正在进行中\n是否要继续该任务？";
      if (runningTask != null) {
        // Masking with 0xFFFFFF drops the alpha byte and the result is joined in as a decimal int:
        // the default 0xFFFF7B53 becomes 0xFF7B53, written as 16743251.
        strHint = "当前<font color=\"" + (AppConfig.getInstance().getThemeColor() & 0xFFFFFF) + "\">《"
          + runningTask.getAppName() + "》</font>任务正在进行中" + "<br>是否要继续该任务？";
      }
      DialogBuilder.create(context)
        .setTitle("温馨提示")
        .setMessage(AppConfig.formatText(strHint))
        .setNegativeButton("放弃", new DialogBuilder.CancelListener() {
          @Override
          public void onCancel() {
            // Abandoning passes the locked id as a string parameter under DEFAULT_TASK_RELEASE,
            // then runs ReleaseParam and ListRefreshTask.
            PageRouter
              .createWithParam(IntentKeys.DEFAULT_TASK_RELEASE, String.valueOf(task.getLockedTaskId()))
              .addAction(new ReleaseParam())
              .addAction(new ListRefreshTask())
              .build()
              .start();
          }
        })
        .setPositiveButton("继续任务", new DialogBuilder.ButtonListener() {
          @Override
          public void onClick() {
            // Continue does nothing when the running task was not found in the list.
            if (runningTask != null) {
              Bundle bundle = new Bundle();
              bundle.putSerializable("data", runningTask);
              PageRouter
                .createWithBundle(IntentKeys.DEFAULT_TASK_ID_ASO_LIST, bundle)
                .addAction(new TaskNavigator())
                .build()
                .start();
            }
          }
        }).show();
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", task);
      PageRouter
        .createWithBundle(IntentKeys.DEFAULT_TASK_ID_ASO_LIST, bundle)
        .addAction(new TaskNavigator())
        .build()
        .start();
    }
  }

  /**
   * Same three-way check as startAsoTask. Here the hint names the task by getTaskName, the release
   * chain uses StringTaskAction, and navigation goes through CpaDetailWaiter under
   * DEFAULT_TASK_ID_CPA_LIST.
   */
  @Keep
  public void startCpaTask(final Context context, final CpaTaskInfo task, final CpaTaskInfo runningTask) {
    if (!PackageUtil.hasUsageStatsPermission()) {
      DialogBuilder.create(context).setTitle("温馨提示").setMessage("您的手机没有开启使用情况访问权限\n请开启后再试").setPositiveButton("现在去开启", new DialogBuilder.ButtonListener() {
        @Override
        public void onClick() {
          PackageUtil.openUsageStatsSettings();
        }
      }).show();
    } else if (task.getLockedTaskId() > 0 && task.getLockedTaskId() != task.getId()) {
      String strHint = "已有任务正在进行中\n是否要继续该任务？";
      if (runningTask != null) {
        strHint = "当前<font color=\"" + (AppConfig.getInstance().getThemeColor() & 0xFFFFFF) + "\">《"
          + runningTask.getTaskName() + "》</font>任务正在进行中" + "<br>是否要继续该任务？";
      }
      DialogBuilder.create(context)
        .setTitle("温馨提示")
        .setMessage(AppConfig.formatText(strHint))
        .setNegativeButton("放弃", new DialogBuilder.CancelListener() {
          @Override
          public void onCancel() {
            PageRouter
              .createWithParam(IntentKeys.DEFAULT_TASK_RELEASE, String.valueOf(task.getLockedTaskId()))
              .addAction(new StringTaskAction())
              .addAction(new ListRefreshTask())
              .build()
              .start();
          }
        })
        .setPositiveButton("继续任务", new DialogBuilder.ButtonListener() {
          @Override
          public void onClick() {
            if (runningTask != null) {
              Bundle bundle = new Bundle();
              bundle.putSerializable("data", runningTask);
              PageRouter
                .createWithBundle(IntentKeys.DEFAULT_TASK_ID_CPA_LIST, bundle)
                .addAction(new CpaDetailWaiter())
                .build()
                .start();
            }
          }
        })
        .show();
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", task);
      PageRouter
        .createWithBundle(IntentKeys.DEFAULT_TASK_ID_CPA_LIST, bundle)
        .addAction(new CpaDetailWaiter())
        .build()
        .start();
    }
  }

  /**
   * Only the usage-stats check applies here; no lock check is made before the sign detail chain
   * starts.
   */
  @Keep
  public void startSignTask(final Context context, final SignTaskInfo task) {
    if (!com.yj.mcsdk.util.PackageUtil.hasUsageStatsPermission()) {
      DialogBuilder.create(context)
        .setTitle("温馨提示")
        .setMessage("您的手机没有开启使用情况访问权限\n请开启后再试")
        .setPositiveButton("现在去开启", new DialogBuilder.ButtonListener() {
          @Override
          public void onClick() {
            PackageUtil.openUsageStatsSettings();
          }
        })
        .show();
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", task);
      PageRouter
        .createWithBundle(IntentKeys.DEFAULT_TASK_ID_SIGN_DETAIL, bundle)
        .addAction(new SignDetailLauncher())
        .build()
        .start();
    }
  }

  /**
   * Returns the first entry whose id matches, or null if none does. A taskId of 0 or less returns
   * null without reading the list, so the list may then be null.
   */
  private AsoTask findAsoTaskById(int taskId, ArrayList<AsoTask> list) {
    if (taskId > 0) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getId() == taskId) {
          return list.get(i);
        }
      }
    }
    return null;
  }

  /**
   * Same lookup as findAsoTaskById, over CPA entries.
   */
  private CpaTaskInfo findCpaTaskById(int taskId, ArrayList<CpaTaskInfo> list) {
    if (taskId > 0) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getId() == taskId) {
          return list.get(i);
        }
      }
    }
    return null;
  }

  /**
   * Hands the listener straight to TaskApi.loadMyTasks with no setup chain.
   */
  @Keep
  public void setMyTaskListener(final MyTaskListener listener) {
    TaskApi.getInstance().loadMyTasks(listener);
  }

  /**
   * Same setup and load actions as loadAsoTasks, but under DEFAULT_TASK_ID_ASO_LIST and ending in
   * AsoListPageAction instead of a callback.
   */
  @Keep
  public void showAsoList() {
    PageRouter
      .create(IntentKeys.DEFAULT_TASK_ID_ASO_LIST)
      .addAction(new AppKeyCheckTask())
      .addAction(new PhoneStatePermissionTask())
      .addAction(new InitDataTask())
      .addAction(new AsoTaskLoadAction())
      .addAction(new AsoListPageAction())
      .build()
      .start();
  }

  /**
   * After this, getInstance() throws until build() runs again, and build() then repeats all of its
   * setup.
   */
  @Keep
  public void release() {
    NetConfig.shutdown();
    PageRouter.clear();
    initialized = false;
  }

  private void init() {}

  /**
   * Each call returns a fresh builder with default settings; nothing is shared between builders.
   */
  @Keep
  public static SdkBuilder newBuilder(Application app) {
    return new SdkBuilder(app);
  }
}
