/*
 * Callback that decides whether a named entry under a path is accepted.
 */
package com.torsatec.util;

public interface INameFilter {
	public boolean accept(String path, String name);
}
