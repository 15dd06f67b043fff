/*
 * Finds every edge in a graph that this matcher accepts, keeping the graph's edge order.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{Edge, GraphLike}

import GraphMatching._

trait EdgeMatchingLike[T] extends EdgeMatching[T] {

  override def matchings(g: GraphLike[T]): List[Edge[T]] = g.edges.filter { m => this.matches(m) }
  override def toString() = "EdgeMatching"
}
