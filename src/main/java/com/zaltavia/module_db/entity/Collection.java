package com.zaltavia.module_db.entity;

/**
 * A collected recipe or video: its title and cover, as the collections list shows them.
 */
public class Collection {
    public long id;
    public String title;
    public String coverImage;

    public Collection(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
