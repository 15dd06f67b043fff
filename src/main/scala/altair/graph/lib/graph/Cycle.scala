/*
 * Wraps an edge list as a cycle and lazily derives the nodes that lack incoming or outgoing edges.
 */
package altair.graph.lib.graph

object Cycle {
  def apply[T](es: List[Edge[T]]): Cycle[T] = new Cycle[T](es)
}

class Cycle[T](override val edges: List[Edge[T]]) extends EdgeContainer[T] {
  // An empty list throws here, because last fails on it.
  require(edges.last.isNeighbor(edges.head), "Trying to create a cycle from non cycle edges")

  lazy val minimums = nodes.filter(inEdges(_).isEmpty)

  lazy val maximums = nodes.filter(outEdges(_).isEmpty)

  lazy val extremums = minimums ::: maximums
}
