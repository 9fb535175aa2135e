/*
 * Stand-in for the client.core event-bus library (no registry serves it): a named listener group.
 * Events addressed to a group reach the listeners that Core.addListener put under that name.
 */
package client.core.model;

public class Notifiers {
	private final String mName;

	public Notifiers(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
