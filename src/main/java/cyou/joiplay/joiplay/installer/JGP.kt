package cyou.joiplay.joiplay.installer

/** Why a .jgp package cannot be installed. */
object JGP {
    /** Not a zip archive zip4j can read, or an entry that would land outside the game folder. */
    class InvalidJGPException : Exception()

    /** manifest.json is missing or does not hold every manifest key. */
    class ManifestException : Exception()
}
