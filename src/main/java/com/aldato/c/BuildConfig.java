package com.aldato.c;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
