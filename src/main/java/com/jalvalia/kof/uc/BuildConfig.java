package com.jalvalia.kof.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
