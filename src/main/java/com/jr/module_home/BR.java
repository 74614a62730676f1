package com.jr.module_home;

/**
 * The binding variables of this module's layouts. The fragments name the view model variable
 * both viewModel and VIEW_MODEL: one variable.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int VIEW_MODEL = viewModel;
    public static final int item = 2;
    public static final int data = 3;
}
