/*
 * Accepts an edge only if its tail, head and weight each pass their own matcher, checked in that
 * order.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.Edge
import altair.graph.lib.matcher.IntMatcher
import GraphMatching._

class SimpleEdgeMatcher[T](
    val t: NodeMatcher[T],
    val h: NodeMatcher[T],
    val w: IntMatcher) extends EdgeMatcher[T] {
  override def matches[T1 <: Edge[T]](e: T1): Boolean = t.matches(e.tail) && h.matches(e.head) && w.matches(e.weight)
}
