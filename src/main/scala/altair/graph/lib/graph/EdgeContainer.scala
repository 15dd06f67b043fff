package altair.graph.lib.graph

import GraphImplicits.edgeList

/**
 * Anything holding a list of edges: its nodes are the distinct endpoints, in edge order.
 */
trait EdgeContainer[+T] {

  def edges: List[Edge[T]]

  lazy val nodes: List[Node[T]] = edges.toNodes

  /**
   * The edges whose head is n.
   */
  def inEdges[T1 >: T](n: Node[T1]): List[Edge[T]] = edges.filter(_.head == n)

  /**
   * The edges whose tail is n.
   */
  def outEdges[T1 >: T](n: Node[T1]): List[Edge[T]] = edges.filter(_.tail == n)
}
