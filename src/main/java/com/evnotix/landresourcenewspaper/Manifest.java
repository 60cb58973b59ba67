/*
 * Exposes the app's custom message permission name as a compile-time string constant.
 */
package com.evnotix.landresourcenewspaper;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evnotix.landresourcenewspaper.permission.JPUSH_MESSAGE";
    }
}
