/*
 * Order matters in onCreate. The loader mode, the system property and the process name are set
 * before super.onCreate, so everything the parent does during startup already sees them. The push
 * service binding is registered afterwards, once the application exists.
 */
package com.rs.dhb.base.app;

import android.content.ComponentName;
import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.rs.dhb.push.activity.PushService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's stand-in for the manifest's DhbApplication (picked by its name): the JVM has no
 * native library folder for the image library's loader, so the loader runs in its test mode first;
 * the app runs in the process its manifest names (Robolectric names it after the package otherwise);
 * binding the push service hands over that service's own binder, as the system would; binding the
 * IM service creates it and hands over what its onBind returns for the bind's intent (account and
 * data), as the system does.
 */
public class TestDhbApplication extends DhbApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Set as a system property before the parent starts binding services, so that the IM
        // service binding described above creates the real service.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowApplication.setProcessName(getApplicationInfo().processName);
        super.onCreate();
        // PushService is set up here and onBind(null) is called, so any later bindService with
        // this intent receives that binder.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, PushService.class),
                new ComponentName(this, PushService.class),
                Robolectric.setupService(PushService.class).onBind(null));
    }
}
