package coil;

import support.EventDispatcher;

/**
 * Shares one EventDispatcher, created from the no-op listener d_2.a and the value 3.
 */
public interface c_2 {
    EventDispatcher a = new EventDispatcher(d_2.a, 3);
}
