package com.torsatec.beans;

/**
 * Common base of the beans that describe something to download (the update APK, a theme
 * preview); it holds no data of its own.
 */
public class T_DownElementBean {
}
