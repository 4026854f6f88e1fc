// Stand-in for the obfuscated name of greenrobot's EventBus: hands on to the served EventBus.
package e.a.a;

import org.greenrobot.eventbus.EventBus;

public class c_2 {
    private static final c_2 DEFAULT = new c_2(EventBus.getDefault());
    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    /** The default bus. */
    public static c_2 c() {
        return DEFAULT;
    }

    /** Posts the event. */
    public void a(Object event) {
        bus.post(event);
    }

    /** Registers the subscriber. */
    public void b(Object subscriber) {
        bus.register(subscriber);
    }

    /** Unregisters the subscriber. */
    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }
}
