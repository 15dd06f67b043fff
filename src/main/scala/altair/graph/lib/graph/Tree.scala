/*
 * Wraps an edge list that must form a tree, and answers ancestor and successor queries from lazily
 * computed longest-path lengths between node pairs.
 */
package altair.graph.lib.graph

import GraphImplicits._

class Tree[T](val edges: List[Edge[T]])
    extends GraphLike[T]
    with GraphAlg[T] {

  override lazy val nodes = edges.toNodes.distinct
  lazy val disjoint = List(this)
  lazy val cutEdges = edges

  // This runs at construction, before any lazy value is forced, so an edge list that is not a tree
  // throws IllegalArgumentException.
  require(Graph(edges).isTree, s"Cannot create a Tree from: ${edges.mkString(",")}")
  
  /**
   * Longest path lengths between all pairs of nodes
   */
  lazy val lps = allPairsLongestPath()
  def lp(a: Node[T], b: Node[T]) = lps.get(a, b)
  /**
   * A route exists only when lps holds a length for the ordered pair (a, b).
   */
  def routeExist(a: T, b: T) = lp(Node(a), Node(b)).isDefined
  def ancestors(n: Node[T]) = nodes.filter{ x => x != n && routeExist(x.t, n.t) }
  def successors(n: Node[T]) = nodes.filter{ x => x != n && routeExist(n.t, x.t) }

  // A tree has no cycles
  def fundamentalCycles(tree: Tree[T]) = List.empty[Nothing]
}

object Tree {

  def apply[T](edges: List[Edge[T]]) = new Tree[T](edges)
  def apply[T]()                     = new Tree[T](List.empty[Edge[T]])

}
