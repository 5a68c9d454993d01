package cyou.joiplay.joiplay.html;

/** HtmlPatcher's companion object; it has no members. */
public final class HtmlPatcherCompanion {
}
