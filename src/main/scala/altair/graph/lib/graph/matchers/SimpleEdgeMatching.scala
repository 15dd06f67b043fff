/*
 * Adds `EdgeMatchingLike`'s search over a graph's edges to `SimpleEdgeMatcher`'s tail, head and
 * weight test.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.matcher.IntMatcher
import GraphMatching._

class SimpleEdgeMatching[T](
    override val t: NodeMatcher[T],
    override val h: NodeMatcher[T],
    override val w: IntMatcher) extends SimpleEdgeMatcher[T](t, h, w) with EdgeMatchingLike[T]
