/*
 * A matcher that can also list its matching items from a graph; the companion gives short aliases
 * for node and edge matchers and matchings.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{Edge, GraphLike, Node}
import altair.graph.lib.matcher.Matcher

trait GraphMatching[T, U] extends Matcher[U] {

  def matchings(graph: GraphLike[T]): List[U]
}

object GraphMatching {
  type NodeMatcher[T] = Matcher[Node[T]]
  type EdgeMatcher[T] = Matcher[Edge[T]]
  type NodeMatching[T] = GraphMatching[T, Node[T]]
  type EdgeMatching[T] = GraphMatching[T, Edge[T]]
}
