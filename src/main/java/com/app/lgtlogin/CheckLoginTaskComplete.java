package com.app.lgtlogin;

/** Reply of an account request (Connection.TaskAccountInfo): the reply text, null or "" when none came. */
public interface CheckLoginTaskComplete {
    void checkLoginProcessFinish(String output);
}
