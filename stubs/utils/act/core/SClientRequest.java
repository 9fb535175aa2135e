// Stand-in for the request helper of an outside SDK (utils.act.core.SClientRequest), which no
// package registry serves. Only the listener type is used (security/AllowUiResponseListener).
package utils.act.core;

public class SClientRequest {

	public interface OnRequestListener {
	}
}
