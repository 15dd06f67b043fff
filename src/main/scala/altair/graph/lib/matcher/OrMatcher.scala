/*
 * Short-circuit or that calls the supplier only when the left side fails, and again on each such
 * call.
 */
package altair.graph.lib.matcher

class OrMatcher[A](left: Matcher[A], rightSupplier: () => Matcher[A]) extends Matcher[A]{
    override def matches[B <: A](x: B): Boolean = left.matches(x) || rightSupplier().matches(x)
}
