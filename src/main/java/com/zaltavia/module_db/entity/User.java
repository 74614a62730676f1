/*
 * A user row keyed by id; AppDatabase stores both lists as JSON.
 */
package com.zaltavia.module_db.entity;

import java.util.List;

public class User {
    public String user_id;
    public List<Search> searchList;
    public List<Collection> collectionList;
}
