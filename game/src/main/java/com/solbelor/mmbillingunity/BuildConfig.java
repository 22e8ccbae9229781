package com.solbelor.mmbillingunity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
