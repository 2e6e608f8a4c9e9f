package server;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Android tells the observers of a content uri when a uri above it changes (the TV guide's lists observe
 * "broadcast/evening/1/…" and its downloads tell "broadcast"); Robolectric's resolver tells only those above or at
 * the uri. This one tells those below too, as Android does. And Android takes notifications from any number of
 * threads at once, where Robolectric first records each in a plain list that concurrent workers corrupt, losing
 * the notification (a list left unrefreshed): here one notification is told at a time. Every test has it
 * (robolectric.properties).
 */
@Implements(ContentResolver.class)
public class DescendantNotifications extends ShadowContentResolver {
    /**
     * Each observer's uri, kept here for the descendant pass; a concurrent map, since
     * registrations and notifications come from several threads.
     */
    private static final Map<ContentObserver, Uri> OBSERVED = new ConcurrentHashMap<>();

    @Override
    @Implementation
    protected void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        OBSERVED.put(observer, uri);
        super.registerContentObserver(uri, notifyForDescendants, observer);
    }

    @Override
    @Implementation
    protected void unregisterContentObserver(ContentObserver observer) {
        OBSERVED.remove(observer);
        super.unregisterContentObserver(observer);
    }

    @Override
    @Implementation
    protected void notifyChange(Uri uri, ContentObserver changer, int flags) {
        // A lock on the class, so every resolver shares it.
        synchronized (DescendantNotifications.class) {
            super.notifyChange(uri, changer, flags);
        }
        // The observers below uri are told outside the lock; the changer is not told of its own
        // change.
        for (Map.Entry<ContentObserver, Uri> observed : OBSERVED.entrySet()) {
            // The "/" keeps "broadcast" from telling "broadcasts", and leaves out uri itself,
            // which the super has told.
            if (observed.getKey() != changer && observed.getValue().toString().startsWith(uri + "/")) {
                observed.getKey().dispatchChange(false, uri);
            }
        }
    }

    @Resetter
    public static void reset() {
        // Cleared so the previous test's observers are not told of this test's changes.
        OBSERVED.clear();
        ShadowContentResolver.reset();
    }
}
