/*
 * Wraps a node predicate as a matcher; matches returns whatever the predicate returns.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.Node
import altair.graph.lib.matcher.Matcher

private[graph] class SimpleNodeMatcher[A](matchFunc: Node[A] => Boolean)
    extends Matcher[Node[A]] {
  def matches[B <: Node[A]](m: B) = matchFunc(m)
}
