/*
 * Declares callbacks for a session's lifecycle, each receiving the affected session: opened,
 * paused, resumed, updated, closed and errored.
 */
package unnamed;

public interface SessionListener extends BaseListener
{

    public abstract void onSessionClosed(Session session);

    public abstract void onSessionError(Session session);

    public abstract void onSessionOpened(Session session);

    public abstract void onSessionPaused(Session session);

    public abstract void onSessionResumed(Session session);

    public abstract void onSessionUpdated(Session session);
}
