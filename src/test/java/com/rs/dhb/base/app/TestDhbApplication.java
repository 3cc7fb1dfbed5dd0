package com.rs.dhb.base.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for the manifest's DhbApplication (picked by its name): the JVM has no
 * native library folder for the image library's loader, so the loader runs in its test mode first.
 */
public class TestDhbApplication extends DhbApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
