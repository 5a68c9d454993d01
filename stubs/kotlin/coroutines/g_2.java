// Stand-in for an R8-renamed library type (a coroutine context item; no members are called).
package kotlin.coroutines;

public final class g_2 {
}
