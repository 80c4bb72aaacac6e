package com.solmetro.thenewworld.BaiduDK;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
