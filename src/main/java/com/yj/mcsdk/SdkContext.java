package com.yj.mcsdk;

/**
 * The SDK's context: the host's service config, and the server addresses of the step reports and
 * screenshot uploads. Requests to these addresses are tagged with the address itself, so that
 * HttpClient.cancel(address) stops them.
 */
public class SdkContext {
    private static final String FILE_HOST = "https://api.mcsdk.example/file/";

    private ServiceConfig delegate;

    void setDelegate(ServiceConfig delegate) {
        this.delegate = delegate;
    }

    private static class InstanceHolder {
        private static SdkContext instance = new SdkContext();
    }

    public static SdkContext getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Where a task's step (BoostStep, TaskId, ScreenshotPaths) is reported, the same call as
     * TaskApi.submitTaskScreenshots.
     */
    public static String getApiUrl() {
        return ApiUrls.getSubmitScreenshotsUrl();
    }

    /**
     * Multipart upload of one screenshot (file, ProjectName, ModuleName); the answer's body is the
     * stored file's path.
     */
    public static String getUploadUrl() {
        return FILE_HOST + "upload";
    }

    /**
     * Put before an uploaded file's path to make its address.
     */
    public static String getFileBaseUrl() {
        return FILE_HOST;
    }
}
