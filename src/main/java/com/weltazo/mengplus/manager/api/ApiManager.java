/*
 * Lazily creates one shared manager, which in turn creates a single ApiClient on first request and
 * returns that same client afterwards.
 */
package com.weltazo.mengplus.manager.api;

public class ApiManager {

    private static ApiManager instance;

    private ApiManager(){

    }

    public static ApiManager getInstance(){
        if(instance==null){
            instance = new ApiManager();
        }
        return instance;
    }

    private ApiClient apiClient;

    public ApiClient getApiClient(){
        if(apiClient==null){
            apiClient = new ApiClient();
        }
        return apiClient;
    }
}
