package com.jr.module_mine;

/** The binding variables of this module's layouts. */
public class BR {
    public static final int _all = 0;
    public static final int item = 2;
}
