package ixderen.read.lib_common.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access to the default EventBus. Registering an object twice, or unregistering one
 * that is not registered, does nothing (a screen and its base class may both do it).
 */
public class EventBusUtils {

    private static final EventBusUtils instance = new EventBusUtils();

    private EventBusUtils() {
    }

    public static EventBusUtils getInstanse() {
        return instance;
    }

    public void registerClass(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegisterClass(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
