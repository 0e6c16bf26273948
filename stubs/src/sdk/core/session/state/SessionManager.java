// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes. This file: the session tracker.
package sdk.core.session.state;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Marks the start of a session. */
    public void start() {
    }
}
