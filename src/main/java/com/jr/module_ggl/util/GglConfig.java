package com.jr.module_ggl.util;

/** The scratch card's prize tiers in yuan, smallest first. */
public final class GglConfig {
    public static final GglConfig config = new GglConfig(new String[] {"0.1", "0.3", "0.5", "1", "5", "10"});

    private final String[] values;

    private GglConfig(String[] values) {
        this.values = values;
    }

    /** The prize of tier index. */
    public String getValue(int index) {
        return values[index];
    }
}
