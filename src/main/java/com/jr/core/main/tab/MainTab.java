/*
 * Lists the three main screen tabs, each with an id from 0 to 2 and a name matching its constant.
 */
package com.jr.core.main.tab;

/**
 * 描述：MainActivity Tab
 * 包含Tab的相关数据
 * id：Tab的唯一标识id
 * name：Tab的标题
 */

public enum MainTab {
    HOME(0, "HOME"),
    MSG(1, "MSG"),
    ME(2, "ME");

    public int id;
    public String name;

    MainTab(int i, String name) {
        this.id = i;
        this.name = name;
    }
}
