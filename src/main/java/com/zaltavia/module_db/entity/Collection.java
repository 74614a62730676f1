package com.zaltavia.module_db.entity;

/**
 * A collected recipe or video.
 */
public class Collection {
    public long id;
    public String title;

    public Collection(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
