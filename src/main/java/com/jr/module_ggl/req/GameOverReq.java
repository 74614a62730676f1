/*
 * Request body for reporting a finished card: only the multiple.
 */
package com.jr.module_ggl.req;

public class GameOverReq {
    public int multiple;

    public GameOverReq(int multiple) {
        this.multiple = multiple;
    }
}
