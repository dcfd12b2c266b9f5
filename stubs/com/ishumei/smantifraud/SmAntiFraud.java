// Stand-in for the ShuMei anti-fraud SDK (not served by any registry): the device id, made on this
// machine as a random UUID and kept for the life of the process.
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
