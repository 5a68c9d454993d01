/*
 * Empty holder type, reachable as the static Option.Companion instance.
 */
package cyou.joiplay.joiplay.options;

public final class OptionCompanion {
}
