package com.yj.mcsdk.module.cpa.list.detail.submit;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class MessageIds {
    /**
     * The counter starts at -1 and getAndIncrement returns the value before incrementing. So
     * messageId1 is -1, messageId2 is 0, and messageId59 is 57.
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
    public static final int messageId1 = nextId();
    @Keep
    public static final int messageId2 = nextId();
    @Keep
    public static final int messageId3 = nextId();
    @Keep
    public static final int messageId4 = nextId();
    @Keep
    public static final int messageId5 = nextId();
    @Keep
    public static final int messageId6 = nextId();
    @Keep
    public static final int messageId7 = nextId();
    @Keep
    public static final int messageId8 = nextId();
    @Keep
    public static final int messageId9 = nextId();
    @Keep
    public static final int messageId10 = nextId();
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
    public static final int messageId31 = nextId();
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
    public static final int messageId37 = nextId();
    @Keep
    public static final int messageId38 = nextId();
    @Keep
    public static final int messageId39 = nextId();
    @Keep
    public static final int messageId40 = nextId();
    @Keep
    public static final int messageId41 = nextId();
    @Keep
    public static final int messageId42 = nextId();
    @Keep
    public static final int messageId43 = nextId();
    @Keep
    public static final int messageId44 = nextId();
    @Keep
    public static final int messageId45 = nextId();
    @Keep
    public static final int messageId46 = nextId();
    @Keep
    public static final int messageId47 = nextId();
    @Keep
    public static final int messageId48 = nextId();
    @Keep
    public static final int messageId49 = nextId();
    @Keep
    public static final int messageId50 = nextId();
    @Keep
    public static final int messageId51 = nextId();
    @Keep
    public static final int messageId52 = nextId();
    @Keep
    public static final int messageId53 = nextId();
    @Keep
    public static final int messageId54 = nextId();
    @Keep
    public static final int messageId55 = nextId();
    @Keep
    public static final int messageId56 = nextId();
    @Keep
    public static final int messageId57 = nextId();
    @Keep
    public static final int messageId58 = nextId();
    @Keep
    public static final int messageId59 = nextId();
}
