/*
 * Empty marker type; GameItemTouchCallback holds its GameListAdapter under this type and casts it
 * back on each use.
 */
package cyou.joiplay.joiplay.adapters;

public interface AdapterCallback {
}
