/*
 * Gives each status message a distinct integer id, drawn from one shared counter while the class
 * initializes. These ids are what the task actions here, such as AppTaskAction, pass along with
 * MessageInfo. Ids are consecutive in declaration order. Adding, removing or reordering a constant
 * therefore renumbers every constant after it, and changes the number that any listener or stored
 * record sees.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class MessageIds {
    /**
     * The counter starts at -1 and getAndIncrement returns the value before incrementing. So
     * FAILED is -1, USAGE_PERMISSION_REQUESTING is 0, and SUBMIT_INFO is 57.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(-1);

    private static int nextId() {
        return idCounter.getAndIncrement();
    }

    /**
     * idCounter must stay declared above these constants: static initializers run in textual
     * order, so a counter declared below them would still be null when nextId() is first called.
     */
    @Keep
    public static final int FAILED = nextId();
    @Keep
    public static final int USAGE_PERMISSION_REQUESTING = nextId();
    @Keep
    public static final int USAGE_PERMISSION_GRANTED = nextId();
    @Keep
    public static final int OVERLAY_PERMISSION_REQUESTING = nextId();
    @Keep
    public static final int OVERLAY_PERMISSION_GRANTED = nextId();
    @Keep
    public static final int STORAGE_PERMISSION_REQUESTING = nextId();
    @Keep
    public static final int STORAGE_PERMISSION_GRANTED = nextId();
    @Keep
    public static final int APPLYING = nextId();
    @Keep
    public static final int CONTINUE_TASK = nextId();
    /**
     * APPLY_FAILED, 8, is also what AppTaskAction sends when its step push fails.
     */
    @Keep
    public static final int APPLY_FAILED = nextId();
    @Keep
    public static final int DOWNLOAD_STARTED = nextId();
    /**
     * Ids used by AppTaskAction's run stage run from CHECKING_APP_RUNNING at 10 to RUN_TASK_DONE
     * at 16.
     */
    @Keep
    public static final int CHECKING_APP_RUNNING = nextId();
    @Keep
    public static final int RETURNED_TO_CURRENT_APP = nextId();
    @Keep
    public static final int APP_OPENED = nextId();
    @Keep
    public static final int RUN_UPDATING_STATUS = nextId();
    @Keep
    public static final int RUN_UPDATE_STATUS_SUCCESS = nextId();
    @Keep
    public static final int RUN_CONTINUE_TASK = nextId();
    @Keep
    public static final int RUN_TASK_DONE = nextId();
    @Keep
    public static final int CHECKING_STORE_INSTALL = nextId();
    @Keep
    public static final int STORE_DOWNLOAD_STARTED = nextId();
    @Keep
    public static final int DOWNLOAD_SUCCESS = nextId();
    @Keep
    public static final int INSTALLING_STORE = nextId();
    @Keep
    public static final int INSTALLING_APP = nextId();
    @Keep
    public static final int APP_NOT_INSTALLED = nextId();
    @Keep
    public static final int INSTALL_DONE = nextId();
    /**
     * These two evaluate to 24 and 25, between INSTALL_DONE at 23 and CHECKING_STORE_RUNNING at
     * 26.
     */
    @Keep
    public static final int messageId26 = nextId();
    @Keep
    public static final int messageId27 = nextId();
    @Keep
    public static final int CHECKING_STORE_RUNNING = nextId();
    @Keep
    public static final int OPENING_STORE = nextId();
    @Keep
    public static final int STORE_ENTERED = nextId();
    @Keep
    public static final int CHECKING_INSTALL = nextId();
    @Keep
    public static final int INSTALL_SUCCESS = nextId();
    @Keep
    public static final int DOWNLOAD_UPDATING_STATUS = nextId();
    @Keep
    public static final int DOWNLOAD_UPDATE_STATUS_SUCCESS = nextId();
    @Keep
    public static final int INSTALL_UPDATING_STATUS = nextId();
    @Keep
    public static final int INSTALL_UPDATE_STATUS_SUCCESS = nextId();
    @Keep
    public static final int UNINSTALLING = nextId();
    @Keep
    public static final int UNINSTALL_DONE = nextId();
    @Keep
    public static final int PREPARING_UPLOAD = nextId();
    @Keep
    public static final int UPLOADABLE_INFO = nextId();
    @Keep
    public static final int SUBMIT_INFO_REQUIRED = nextId();
    @Keep
    public static final int COMPRESS_STARTED = nextId();
    @Keep
    public static final int COMPRESS_DONE = nextId();
    @Keep
    public static final int COMPRESS_FAILED = nextId();
    @Keep
    public static final int UPDATING_STATUS = nextId();
    @Keep
    public static final int UPDATE_STATUS_SUCCESS = nextId();
    @Keep
    public static final int UPDATE_STATUS_FAILED = nextId();
    @Keep
    public static final int UPLOAD_SUCCESS = nextId();
    @Keep
    public static final int UPLOAD_FAILED = nextId();
    @Keep
    public static final int SUBMITTING = nextId();
    @Keep
    public static final int SUBMIT_SUCCESS = nextId();
    @Keep
    public static final int SUBMIT_FAILED = nextId();
    @Keep
    public static final int COMPLETE_DIRECTLY = nextId();
    @Keep
    public static final int PHONE_EMPTY = nextId();
    @Keep
    public static final int PHONE_INVALID = nextId();
    @Keep
    public static final int ID_CARD_EMPTY = nextId();
    @Keep
    public static final int ID_CARD_INVALID = nextId();
    @Keep
    public static final int OTHER_IDENTITY_EMPTY = nextId();
    /**
     * The last id, 57; appending new constants after it is the only change that keeps every
     * existing value.
     */
    @Keep
    public static final int SUBMIT_INFO = nextId();
}
