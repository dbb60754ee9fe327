package com.app.lgtregistration;

/** Reply of a device request (Connection.TaskAddDevice): the plain code, null or "" when none came. */
public interface AsyncTaskComplete {
    void processFinish(String output);
}
