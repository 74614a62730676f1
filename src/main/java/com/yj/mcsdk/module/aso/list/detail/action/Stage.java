/*
 * Lists the ordered stages of an ASO task, each with an int code; fromValue maps a code back to
 * its stage and returns release for any unknown code.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import java.io.Serializable;

public enum Stage implements Serializable {
    release(-1),
    initialize(0),
    display(1),
    apply(2),
    runMarket(3),
    downloadApp(4),
    installApp(5),
    runApp(6),
    capture(7),
    complete(8);

    public final int value;

    Stage(int v) {
        this.value = v;
    }

    public static Stage fromValue(int value) {
        for (Stage stage : Stage.values()) {
            if (stage.value == value) return stage;
        }
        return release;
    }
}
