/*
 * Callback that receives one path string per onFile call.
 */
package com.torsatec.util;

public interface IPathCallback {
	void onFile(String path);
}
