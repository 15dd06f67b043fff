/*
 * Wraps a list of edges plus optional extra nodes as a graph, caching derived data (nodes, cut
 * edges, all-pairs longest paths, components) in lazy vals built on first access. Reachability is
 * answered from the longest-path map, so ancestors and successors cost one lookup per node once
 * that map exists.
 */
package altair.graph.lib.graph

import altair.graph.lib.graph.GraphImplicits.edgeList
import altair.graph.lib.graph.matchers.{GraphMatcher, GraphReplace}

import scala.jdk.CollectionConverters._

class Graph[T](val edges: List[Edge[T]], ns: List[Node[T]]) extends GraphReplace[T] with GraphMatcher[T] {
  def this(jes: java.util.List[Edge[T]], jns: java.util.List[Node[T]]) = this(jes.asScala.toList, jns.asScala.toList)
  def this(jes: java.util.List[Edge[T]]) = this(jes.asScala.toList, List.empty)

  // Explicitly given nodes come first, followed by the nodes taken from the edges
  override lazy val nodes: List[Node[T]] = (ns ::: edges.toNodes).distinct
  
  override lazy val cutEdges: List[Edge[T]] = cutEdgesCalc()
  
  lazy val lps = allPairsLongestPath()

  /**
   * None means no path from a to b, which routeExist relies on.
   */
  override def lp(a: Node[T], b: Node[T]): Option[Int] = lps.get((a, b))

  override def fundamentalCycles(tree: Tree[T]): List[Cycle[T]] = {
    // Throws IllegalArgumentException unless the tree spans this graph.
    require(isSpanTree(tree), s"Cannot create fundamental cycles for a non spanning tree: \n$tree")
    calculateFundamentalCycles(tree)
  }

  override def routeExist(a: T, b: T): Boolean = lp(Node(a), Node(b)).isDefined

  def routeExist(a: Node[T], b: Node[T]): Boolean = routeExist(a.t, b.t)

  override def ancestors(n: Node[T]): List[Node[T]] =
    nodes.filter(x => x != n && routeExist(x, n))

  override def successors(n: Node[T]): List[Node[T]] =
    nodes.filter(x => x != n && routeExist(n, x))

  lazy val toTree: Tree[T] = {
    // Each access to a non-tree graph throws again, since a failed lazy val stays uninitialised.
    require(isTree, s"Cannot convert a non tree Graph to Tree: $this")
    Tree(edges)
  }

  override lazy val disjoint: List[Graph[T]] = {
    val disjointEdges = disjoint(nodes, edges, List.empty)
    // Isolated nodes have no edges to group by, so each becomes its own single-node graph.
    disjointEdges.filterNot(_.isEmpty).map(Graph(_)) ::: isolatedNodes.map(n => Graph(List.empty, List(n)))
  }
}

object Graph {
  def apply[T](): Graph[T] = new Graph[T](List.empty, List.empty)
  def apply[T](edges: List[Edge[T]]): Graph[T] = new Graph[T](edges, List.empty)
  def apply[T](edges: List[Edge[T]], nodes: List[Node[T]]): Graph[T] = new Graph[T](edges, nodes)
}
