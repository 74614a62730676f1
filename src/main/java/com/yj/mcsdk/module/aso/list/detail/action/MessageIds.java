/*
 * Gives each kind of task message a consecutive int id when the class loads. AppTaskAction tags
 * the MessageInfo objects it sends through its callback with these ids. All ids come from one
 * shared counter in declaration order, so each value depends only on the field's position.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class MessageIds {
    /**
     * Starts at -1 because getAndIncrement returns the old value. So FAILED is -1,
     * USAGE_PERMISSION_REQUEST is 0 and RUN_APP_DONE is 15. Inserting, removing or reordering a field shifts every later id.
     */
    private static final AtomicInteger counter = new AtomicInteger(-1);
    /**
     * FAILED is the only negative id; the ids after it run from 0 upward.
     */
    @Keep public static final int FAILED = nextId();
    @Keep public static final int USAGE_PERMISSION_REQUEST = nextId();
    @Keep public static final int USAGE_PERMISSION_GRANTED = nextId();
    @Keep public static final int OVERLAY_PERMISSION_REQUEST = nextId();
    @Keep public static final int OVERLAY_PERMISSION_GRANTED = nextId();
    @Keep public static final int STORAGE_PERMISSION_REQUEST = nextId();
    @Keep public static final int STORAGE_PERMISSION_GRANTED = nextId();
    @Keep public static final int TASK_APPLY = nextId();
    @Keep public static final int TASK_APPLY_SUCCESS = nextId();
    @Keep public static final int TASK_APPLY_FAILED = nextId();
    @Keep public static final int RUN_APP_CHECK = nextId();
    @Keep public static final int OPEN_APP = nextId();
    @Keep public static final int APP_OPENED = nextId();
    @Keep public static final int OPEN_APP_FAILED = nextId();
    @Keep public static final int RUN_APP = nextId();
    @Keep public static final int RUN_TIME = nextId();
    @Keep public static final int RUN_APP_DONE = nextId();
    @Keep public static final int STORE_INSTALL_CHECK = nextId();
    @Keep public static final int STORE_DOWNLOAD_START = nextId();
    @Keep public static final int STORE_DOWNLOAD_SUCCESS = nextId();
    @Keep public static final int STORE_INSTALLING = nextId();
    @Keep public static final int STORE_INSTALLED = nextId();
    @Keep public static final int STORE_JUMP = nextId();
    @Keep public static final int STORE_DOWNLOAD_PROGRESS = nextId();
    @Keep public static final int STORE_RUN_CHECK = nextId();
    @Keep public static final int STORE_OPENING = nextId();
    @Keep public static final int STORE_ENTERED = nextId();
    @Keep public static final int STORE_DOWNLOAD_FAILED = nextId();
    @Keep public static final int APP_INSTALLED = nextId();
    @Keep public static final int STORE_EXIT = nextId();
    @Keep public static final int STAY_TIME_START = nextId();
    @Keep public static final int STAY_TIME = nextId();
    @Keep public static final int STAY_TIME_DONE = nextId();
    @Keep public static final int UNINSTALL_EXISTING = nextId();
    @Keep public static final int UNINSTALL_DONE = nextId();
    @Keep public static final int SCREENSHOT_UPLOAD_PREPARE = nextId();
    @Keep public static final int SCREENSHOT_NOT_ENOUGH = nextId();
    @Keep public static final int UPLOAD_START = nextId();
    @Keep public static final int UPLOAD_PROGRESS = nextId();
    @Keep public static final int SCREENSHOT_COMPRESS_FAILED = nextId();
    @Keep public static final int UPLOAD_TEXT = nextId();
    @Keep public static final int STEP_DONE = nextId();
    @Keep public static final int DOWNLOAD_LIMIT = nextId();
    @Keep public static final int STEP_DONE_MESSAGE = nextId();
    @Keep public static final int UPLOAD_SUCCESS_STEP_FOUR = nextId();
    @Keep public static final int UPLOAD_SUCCESS_STEP_THREE = nextId();
    @Keep public static final int UPLOAD_SUCCESS_STEP_TWO = nextId();
    @Keep public static final int UPDATE_STATUS_FAILED = nextId();
    /**
     * Last field, with id 47; a field added after it gets 48 without shifting existing values.
     */
    @Keep public static final int LAST_STEP_REMINDER = nextId();

    /**
     * Static initializers run top to bottom, so each field gets the next counter value. counter
     * must stay declared above the fields, or it would still be null when they call this. Since
     * the ids come from a method call, they are not compile-time constants and cannot be used as
     * switch case labels.
     */
    private static int nextId() {
        return counter.getAndIncrement();
    }
}
