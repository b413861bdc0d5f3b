package com.raldania.ditan;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
