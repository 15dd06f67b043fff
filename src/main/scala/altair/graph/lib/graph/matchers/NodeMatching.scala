/*
 * Picks out the nodes of a graph that pass a node matcher's matches test; AnyNodeMatching gets its
 * test from AnyMatcher.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{Node, GraphLike}
import altair.graph.lib.graph.matchers.GraphMatching.NodeMatching
import altair.graph.lib.matcher.AnyMatcher

trait NodeMatchingLike[T] extends NodeMatching[T] {

  final def matchings(g: GraphLike[T]) : List[Node[T]] =
    // Keeps the graph's node order; an empty graph yields an empty list.
    g.nodes.filter(m => this.matches(m))

  override def toString(): String = "NodeMatcher"
}

final case class AnyNodeMatching[T]()
  extends AnyMatcher[Node[T]] with NodeMatchingLike[T]
