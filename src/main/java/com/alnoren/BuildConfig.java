package com.alnoren;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
