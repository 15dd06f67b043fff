/*
 * Wraps a plain list of edges as an EdgeContainer case class.
 */
package altair.graph.lib.graph

case class Edges[T](override val edges: List[Edge[T]]) extends EdgeContainer[T]
