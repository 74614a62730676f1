/*
 * Names the ordered progress steps of a task, each with the integer code sent to the server as
 * BoostStep.
 */
package com.yj.mcsdk.module.cpa.list.detail.submit;

import java.io.Serializable;

public enum BoostStep implements Serializable {
    release(-1), initialize(0),
    display(1), apply(2),
    downloadApp(3), installApp(4), runApp(5), capture(6), complete(7);

    public final int value;

    BoostStep(int i) {
        value = i;
    }

    public static BoostStep fromValue(int value) {
        for (BoostStep action : BoostStep.values()) {
            if (action.value == value) {
                return action;
            }
        }
        // Unknown codes, such as 42, map to release (-1).
        return release;
    }
}
