/*
 * One shared instance holding the useAppContext flag, which stays false until something sets it.
 */
package com.lorretec;

public final class LaunchConfig {
    public static final LaunchConfig INSTANCE = new LaunchConfig();
    public boolean useAppContext = false;
}
