/*
 * Boolean predicates that combine into trees of matcher nodes, and the contravariant A lets a
 * broader matcher stand in for a narrower one.
 */
package altair.graph.lib.matcher

trait Matcher[-A] {
    def matches[B <: A](x: B): Boolean
    def and[B <: A](m: => Matcher[B]): Matcher[B] = new AndMatcher(this, () => m)
    def &&[B <: A](m: => Matcher[B]): Matcher[B] = new AndMatcher(this, () => m)
    /**
     * The by-name operand is handed over as a thunk, so it is not built here.
     */
    def or[B <: A](m: => Matcher[B]): Matcher[B] = new OrMatcher(this, () => m)
    def ||[B <: A](m: => Matcher[B]): Matcher[B] = new OrMatcher(this, () => m)
    /**
     * Unlike and/or, xor takes its operand eagerly because both sides are always needed.
     */
    def xor[B <: A](m: Matcher[B]): Matcher[B] = new XorMatcher(this, m)
    def ^[B <: A](m: Matcher[B]): Matcher[B] = new XorMatcher(this, m)
    def not[B <: A]: Matcher[B] = new NotMatcher(this)
    def unary_![B <: A]: Matcher[B] = new NotMatcher(this)
}
