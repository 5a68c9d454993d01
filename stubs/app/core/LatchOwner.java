// Stand-in for the owner type of a Play services task latch; only its type is used.
package app.core;

public interface LatchOwner {
}
