package com.fenlevo.musicbox;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
