// Stand-in for the shrunk name of coil's Transformation (coil 1.x).
package s1

interface b_2 : coil.transform.Transformation
