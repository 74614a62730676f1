package com.yj.mcsdk.module.aso.list.detail.action;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Message ids handed out in declaration order when the class initializes.
 */
@Keep
public class MessageIds {
    /**
     * Starts at -1 because getAndIncrement returns the old value. So id01 is -1, id02 is 0, id10
     * is 8 and id17 is 15. Inserting, removing or reordering a field shifts every later id.
     */
    private static final AtomicInteger counter = new AtomicInteger(-1);
    @Keep public static final int id01 = nextId();
    @Keep public static final int id02 = nextId();
    @Keep public static final int id03 = nextId();
    @Keep public static final int id04 = nextId();
    @Keep public static final int id05 = nextId();
    @Keep public static final int id06 = nextId();
    @Keep public static final int id07 = nextId();
    @Keep public static final int id08 = nextId();
    @Keep public static final int id09 = nextId();
    @Keep public static final int id10 = nextId();
    @Keep public static final int id11 = nextId();
    @Keep public static final int id12 = nextId();
    @Keep public static final int id13 = nextId();
    @Keep public static final int id14 = nextId();
    @Keep public static final int id15 = nextId();
    @Keep public static final int id16 = nextId();
    @Keep public static final int id17 = nextId();
    @Keep public static final int id18 = nextId();
    @Keep public static final int id19 = nextId();
    @Keep public static final int id20 = nextId();
    @Keep public static final int id21 = nextId();
    @Keep public static final int id22 = nextId();
    @Keep public static final int id23 = nextId();
    @Keep public static final int id24 = nextId();
    @Keep public static final int id25 = nextId();
    @Keep public static final int id26 = nextId();
    @Keep public static final int id27 = nextId();
    @Keep public static final int id28 = nextId();
    @Keep public static final int id29 = nextId();
    @Keep public static final int id30 = nextId();
    @Keep public static final int id31 = nextId();
    @Keep public static final int id32 = nextId();
    @Keep public static final int id33 = nextId();
    @Keep public static final int id34 = nextId();
    @Keep public static final int id35 = nextId();
    @Keep public static final int id36 = nextId();
    @Keep public static final int id37 = nextId();
    @Keep public static final int id38 = nextId();
    @Keep public static final int id39 = nextId();
    @Keep public static final int id40 = nextId();
    @Keep public static final int id41 = nextId();
    @Keep public static final int id42 = nextId();
    @Keep public static final int id43 = nextId();
    @Keep public static final int id44 = nextId();
    @Keep public static final int id45 = nextId();
    @Keep public static final int id46 = nextId();
    @Keep public static final int id47 = nextId();
    @Keep public static final int id48 = nextId();
    @Keep public static final int id49 = nextId();

    private static int nextId() {
        return counter.getAndIncrement();
    }
}
