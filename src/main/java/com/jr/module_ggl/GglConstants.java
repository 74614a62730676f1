package com.jr.module_ggl;

public final class GglConstants {
    /** The scratch card's fragment among the games' fragments. */
    public static final int FRAGMENT_TYPE = 3;
}
