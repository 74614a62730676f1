/*
 * Message codes that the sign actions attach to MessageInfo. A shared counter numbers them as each
 * static field initializes. Java runs static initializers in textual order, so the first field
 * gets -1 and each later field gets the next integer, ending with TASK_REJECTED at 55. The numbers
 * are not written in the source, so finding a code's value means counting declarations.
 */
package com.yj.mcsdk.module.sign.detail.action;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

/** 任务消息码，按声明顺序从 -1 开始依次编号 */
public class TaskCodes {
    /**
     * Must stay declared above every code field. If it were moved below them, it would still be
     * null when the first nextCode call runs.
     */
    private static final AtomicInteger codeCounter = new AtomicInteger(-1);

    /**
     * getAndIncrement returns the current value and then adds one, so the first call yields -1 and
     * the second yields 0.
     */
    private static int nextCode() {
        return codeCounter.getAndIncrement();
    }

    /**
     * FAILED = -1, REQUESTING_USAGE_ACCESS = 0, ... REQUESTING_TASK = 6, LAUNCHING_APP = 10,
     * RUN_TASK_DONE = 16. Inserting or moving a field
     * renumbers every code after it.
     */
    @Keep
    public static final int FAILED = nextCode();
    /**
     * REQUESTING_USAGE_ACCESS through STORAGE_GRANTED take the values 0 to 5, in this order.
     */
    @Keep
    public static final int REQUESTING_USAGE_ACCESS = nextCode();
    @Keep
    public static final int USAGE_ACCESS_GRANTED = nextCode();
    @Keep
    public static final int REQUESTING_OVERLAY = nextCode();
    @Keep
    public static final int OVERLAY_GRANTED = nextCode();
    @Keep
    public static final int REQUESTING_STORAGE = nextCode();
    @Keep
    public static final int STORAGE_GRANTED = nextCode();
    /** 任务申请中 */
    @Keep
    public static final int REQUESTING_TASK = nextCode();
    /** 签到任务申请完成  */
    @Keep
    public static final int TASK_APPLIED = nextCode();
    /**
     * TASK_EXPIRED is 8 and DOWNLOAD_START is 9.
     */
    @Keep
    public static final int TASK_EXPIRED = nextCode();
    @Keep
    public static final int DOWNLOAD_START = nextCode();
    /** 正在检测签到任务的运行状态 */
    @Keep
    public static final int LAUNCHING_APP = nextCode();
    /** 已经返回当前app */
    @Keep
    public static final int RUN_APP_CHECK = nextCode();
    /** "签到任务已经打开" */
    @Keep
    public static final int APP_OPENED = nextCode();
    /**
     * WAIT_FOREGROUND is 13 and WAIT_BACKGROUND is 14.
     */
    @Keep
    public static final int WAIT_FOREGROUND = nextCode();
    @Keep
    public static final int WAIT_BACKGROUND = nextCode();
    /** 继续签到任务 */
    @Keep
    public static final int APP_NAME_TEMPLATE = nextCode();
    /** 运行签到任务已完成 */
    @Keep
    public static final int RUN_TASK_DONE = nextCode();
    /**
     * The store codes run from 17 (CHECKING_STORE_INSTALLED) to 27 (ENTERED_STORE).
     */
    @Keep
    public static final int CHECKING_STORE_INSTALLED = nextCode();
    @Keep
    public static final int DOWNLOADING_STORE = nextCode();
    @Keep
    public static final int DOWNLOAD_SUCCESS = nextCode();
    @Keep
    public static final int INSTALLING_STORE = nextCode();
    @Keep
    public static final int INSTALLING = nextCode();
    @Keep
    public static final int INSTALLED = nextCode();
    @Keep
    public static final int STORE_PENDING = nextCode();
    @Keep
    public static final int STORE_WAITING = nextCode();
    @Keep
    public static final int CHECKING_STORE_RUNNING = nextCode();
    @Keep
    public static final int OPENING_STORE = nextCode();
    @Keep
    public static final int ENTERED_STORE = nextCode();
    /**
     * Value 28. AppCheckAction sends it first, while checking whether the task app is installed.
     */
    @Keep
    public static final int CHECK_INSTALL = nextCode();
    @Keep
    public static final int APP_INSTALLED = nextCode();
    @Keep
    public static final int CLEANUP_PENDING = nextCode();
    @Keep
    public static final int CLEANUP_WAITING = nextCode();
    @Keep
    public static final int CLEANUP_IDLE = nextCode();
    @Keep
    public static final int CLEANUP_STARTED = nextCode();
    /**
     * Value 34. AppCheckAction sends it before uninstalling, and UNINSTALL_DONE follows at 35.
     */
    @Keep
    public static final int UNINSTALLING_EXISTING = nextCode();
    /** 卸载完成 */
    @Keep
    public static final int UNINSTALL_DONE = nextCode();
    /**
     * The screenshot and upload codes take the values 36 to 44.
     */
    @Keep
    public static final int PREPARING_SCREENSHOT = nextCode();
    @Keep
    public static final int UPLOADABLE_INFO = nextCode();
    @Keep
    public static final int SCREENSHOT_INSUFFICIENT = nextCode();
    @Keep
    public static final int SCREENSHOT_IDLE = nextCode();

    @Keep
    public static final int SCREENSHOT_WAITING = nextCode();
    @Keep
    public static final int SCREENSHOT_COMPRESS_FAILED = nextCode();
    @Keep
    public static final int UPLOAD_IDLE = nextCode();
    @Keep
    public static final int UPLOAD_WAITING = nextCode();
    @Keep
    public static final int UPLOAD_PENDING = nextCode();
    /**
     * PROGRESS_TEXT is 45 and STATUS_TEXT is 46.
     */
    @Keep
    public static final int PROGRESS_TEXT = nextCode();
    @Keep
    public static final int STATUS_TEXT = nextCode();
    @Keep
    public static final int SUBMIT_IDLE = nextCode();
    @Keep
    public static final int SUBMIT_WAITING = nextCode();
    @Keep
    public static final int UPDATE_STATUS_FAILED = nextCode();
    @Keep
    public static final int DIRECT_COMPLETE = nextCode();
    /**
     * The phone and ID card checks take the values 51 to 54.
     */
    @Keep
    public static final int PHONE_EMPTY = nextCode();
    @Keep
    public static final int PHONE_INVALID = nextCode();
    @Keep
    public static final int ID_CARD_EMPTY = nextCode();
    @Keep
    public static final int ID_CARD_INVALID = nextCode();
    /** 上报任务失败 */
    @Keep
    public static final int TASK_REJECTED = nextCode();
}
