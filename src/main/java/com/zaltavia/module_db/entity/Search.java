/*
 * One search-history term, kept inside a user's JSON search list.
 */
package com.zaltavia.module_db.entity;

public class Search {
    public String name;

    public Search(String name) {
        this.name = name;
    }
}
