package com.app.quick.launch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
