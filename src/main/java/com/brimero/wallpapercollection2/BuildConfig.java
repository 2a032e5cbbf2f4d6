package com.brimero.wallpapercollection2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
