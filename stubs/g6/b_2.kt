// Stand-in for the shrunk name of the app's tint transformation, ui.ColorFilterTransformation.
package g6

class b_2(color: Int) : ui.ColorFilterTransformation(color), s1.b_2
