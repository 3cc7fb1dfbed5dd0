package com.rs.dhb;

import android.content.ComponentName;
import android.content.Intent;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.push.activity.PushService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under the tests. A JVM has no native library folder, which Fresco's loader reads at
 * start, so the app's own files folder stands in for it (no test decodes an image natively); and
 * binding the push service hands over that service's own binder, as the system would.
 */
public class TestDhbApplication extends DhbApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, PushService.class),
                new ComponentName(this, PushService.class),
                Robolectric.setupService(PushService.class).onBind(null));
    }
}
