/*
 * Inverts the operand's result for every value.
 */
package altair.graph.lib.matcher

class NotMatcher[A](operand: Matcher[A]) extends Matcher[A]{
    override def matches[B <: A](x: B): Boolean = !operand.matches(x)
}
