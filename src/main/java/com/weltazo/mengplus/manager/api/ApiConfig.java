/*
 * Holds the network layer's debug switch and base request address.
 */
package com.weltazo.mengplus.manager.api;

public class ApiConfig {

    public static boolean debug=false;
    public static final String BASE_URL = "https://api.sdk-service.example/";

}
