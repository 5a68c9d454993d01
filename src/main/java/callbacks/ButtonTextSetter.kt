package callbacks

/** Relabels a button from the current state (the launcher's type filter button). */
typealias ButtonTextSetter = () -> Unit
