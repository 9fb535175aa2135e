package com.torsatec.screenlock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
