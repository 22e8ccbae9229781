package com.solbelor.dragonwarcraft.mm;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
