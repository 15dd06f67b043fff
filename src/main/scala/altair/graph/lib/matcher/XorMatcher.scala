/*
 * Exclusive or, where true and false gives true but true and true gives false.
 */
package altair.graph.lib.matcher

class XorMatcher[A](left: Matcher[A], right: Matcher[A]) extends Matcher[A]{
    override def matches[B <: A](x: B): Boolean = left.matches(x) != right.matches(x)
}
