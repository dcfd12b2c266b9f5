// Stand-in for the OpenInstall SDK (not served by any registry): the wake-up data of a link that
// opened the app, read from the intent's data URI itself (query parameters "channel" and "data"),
// since there is no OpenInstall server to ask.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    /** Nothing to set up: there is no server to register with. */
    public static void init(Context context) {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent.getData();
        if (uri == null) return;
        adapter.onWakeUp(new AppData(uri.getQueryParameter("channel"), uri.getQueryParameter("data")));
    }
}
