/*
 * Stand-in for the app's backend (not the real service): one area of endpoints of the stand-in server.
 */
package stubserver;

/** A group of endpoints; each area registers its handlers with the server. */
public interface Area {
	void register(StubServer server);
}
