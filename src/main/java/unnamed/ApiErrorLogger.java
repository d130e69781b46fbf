/*
 * Builds one error line for a failed API call and logs it at error level under a fixed tag. A
 * CameraException contributes its code, message and details; any other throwable contributes its
 * simple class name and message.
 */
package unnamed;

import android.util.Log;

/**
 * Logs errors returned from calling API methods.
 */
public abstract class ApiErrorLogger implements Runnable {

    /**
     * Logs an error returned from calling the given method.
     */
    public static void logError(String methodName, Throwable error) {
        String channelErrorMessage;

        if (error instanceof CameraException) {
            CameraException exception = (CameraException) error;
            // Example: code "E1", method "open", message "busy" and details null give "E1: Error
            // returned from calling open: busy Details: null".
            channelErrorMessage = exception.code +
                    ": Error returned from calling " + methodName + ": " + exception.message +
                    " Details: " + exception.details;
        } else {
            channelErrorMessage = error.getClass().getSimpleName() +
                    ": Error returned from calling " + methodName + ": " + error.getMessage();
        }
        Log.e("ProxyApiRegistrar", channelErrorMessage);
    }
}
