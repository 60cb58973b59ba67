package com.evnotix.landresourcenewspaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
