package com.prinero.ursus.guessmynumber;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
