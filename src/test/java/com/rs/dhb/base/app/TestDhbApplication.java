package com.rs.dhb.base.app;

/**
 * The application under Robolectric, which uses a Test-prefixed application class when one
 * exists: the emulated device gets a native library directory, as a real one has, so that the
 * image loader's library loader starts.
 */
public class TestDhbApplication extends DhbApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
