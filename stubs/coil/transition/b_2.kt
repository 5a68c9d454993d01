// Stand-in for the shrunk name of coil's "no transition" constant (coil 1.x Transition.NONE).
package coil.transition

class b_2 private constructor() {
    companion object {
        @JvmField
        val b: Transition = Transition.NONE
    }
}
