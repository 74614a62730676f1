package com.zaltavia.module_db.entity;

/**
 * A collected recipe or video: its title and cover, as the collections list shows them.
 */
public class Collection {
    public String title;
    public String coverImage;
}
