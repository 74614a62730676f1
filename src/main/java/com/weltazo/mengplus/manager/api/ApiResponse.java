/*
 * Server reply envelope; code keeps -1 if the JSON lacks it.
 */
package com.weltazo.mengplus.manager.api;

public class ApiResponse {

    /**
     操作提示
     */
    public String message;

    /**
     返回状态
     */
    public int code = -1;
}
