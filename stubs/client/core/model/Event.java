/*
 * Stand-in for the client.core event-bus library (no registry serves it): the base event, addressed to a
 * listener group with setTo(Notifiers) before Core.push delivers it.
 */
package client.core.model;

public class Event {
	private Notifiers mTo;

	public void setTo(Notifiers to) {
		mTo = to;
	}

	public Notifiers getTo() {
		return mTo;
	}
}
