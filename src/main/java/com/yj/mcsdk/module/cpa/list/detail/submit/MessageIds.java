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

    /**
     * Static fields are set in declaration order, so each id depends on its position. Inserting or
     * reordering a field shifts every later id. The counter must stay declared above the ids, or
     * nextId would run before it exists.
     */
    private static int nextId() {
        return idCounter.getAndIncrement();
    }

    /**
     * These values are set at class load, not compile-time constants. They cannot be used as
     * switch case labels and are not copied into other classes.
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
    @Keep
    public static final int APPLY_FAILED = nextId();
    @Keep
    public static final int messageId11 = nextId();
    @Keep
    public static final int messageId12 = nextId();
    @Keep
    public static final int messageId13 = nextId();
    @Keep
    public static final int messageId14 = nextId();
    @Keep
    public static final int messageId15 = nextId();
    @Keep
    public static final int messageId16 = nextId();
    @Keep
    public static final int messageId17 = nextId();
    @Keep
    public static final int messageId18 = nextId();
    @Keep
    public static final int messageId19 = nextId();
    @Keep
    public static final int messageId20 = nextId();
    @Keep
    public static final int messageId21 = nextId();
    @Keep
    public static final int messageId22 = nextId();
    @Keep
    public static final int messageId23 = nextId();
    @Keep
    public static final int messageId24 = nextId();
    @Keep
    public static final int messageId25 = nextId();
    @Keep
    public static final int messageId26 = nextId();
    @Keep
    public static final int messageId27 = nextId();
    @Keep
    public static final int messageId28 = nextId();
    @Keep
    public static final int messageId29 = nextId();
    @Keep
    public static final int messageId30 = nextId();
    @Keep
    public static final int CHECKING_INSTALL = nextId();
    @Keep
    public static final int messageId32 = nextId();
    @Keep
    public static final int messageId33 = nextId();
    @Keep
    public static final int messageId34 = nextId();
    @Keep
    public static final int messageId35 = nextId();
    @Keep
    public static final int messageId36 = nextId();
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
    public static final int messageId53 = nextId();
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
    @Keep
    public static final int SUBMIT_INFO = nextId();
}
