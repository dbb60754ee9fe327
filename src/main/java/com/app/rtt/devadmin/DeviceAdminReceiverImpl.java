package com.app.rtt.devadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.lib.logger.Logger;

/**
 * The app's device administrator (policies in res/xml/device_admin.xml). Whether it is active goes
 * into every coordinate record (Commons.CreateCoordinateString, "deviceAdmin").
 */
public class DeviceAdminReceiverImpl extends DeviceAdminReceiver {
    private static final String Tag = "RTT_DeviceAdmin";

    @Override
    public void onEnabled(Context context, Intent intent) {
        Logger.i(Tag, "Device admin enabled", true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Logger.i(Tag, "Device admin disabled", true);
    }
}
