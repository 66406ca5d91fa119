package com.zalralin.memory.extremesportmemorygame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
