// Stand-in for Architectury's EventResult: pass lets the next listener and the caller go on.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult();

    private EventResult() {
    }

    public static EventResult pass() {
        return PASS;
    }
}
