/*
 * Declares the full name of the app's custom push-message permission as a string constant under
 * Manifest.permission.
 */
package com.brivalia.Dogwalker;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String JPUSH_MESSAGE="com.brivalia.Dogwalker.permission.JPUSH_MESSAGE";
    }
}
