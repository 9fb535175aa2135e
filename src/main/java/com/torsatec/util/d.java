/*
 * Callback that receives a path string; one of a's native scans takes it as its listener.
 */
package com.torsatec.util;

public interface d {
    void a(String path);
}
