package com.zaltavia.module_db.entity;

/**
 * A collected recipe or video.
 */
public class Collection {
}
