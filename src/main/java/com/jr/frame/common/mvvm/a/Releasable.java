/*
 * Single-method contract for releasing held resources, implemented by BaseRepository to clear
 * pending requests.
 */
package com.jr.frame.common.mvvm.a;

public interface Releasable {

    void release();

}
