package com.brarotro.activities;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
