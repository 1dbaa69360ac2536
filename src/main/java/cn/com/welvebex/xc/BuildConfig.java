package cn.com.welvebex.xc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
