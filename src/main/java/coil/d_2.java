package coil;

import request.RequestListener;

/**
 * Request listener type whose field a is one shared no-op b_2 instance.
 */
public interface d_2 extends RequestListener {

    b_2 a = new b_2();
}
