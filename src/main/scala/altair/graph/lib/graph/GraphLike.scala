package altair.graph.lib.graph

trait GraphLike[T] extends EdgeContainer[T] {

  def children: Map[Node[T], List[Node[T]]]
  def parents: Map[Node[T], List[Node[T]]]
  def edgeChildren: Map[Edge[T], List[Edge[T]]]
  def edgeParents: Map[Edge[T], List[Edge[T]]]

  def contraction(edge: Edge[T]): Graph[T]
  def topoSort: List[Node[T]]
  def subgraphOf(g: GraphLike[T]): Boolean
  def cutEdges: List[Edge[T]]
  def disjoint: List[GraphLike[T]]

  def lp(a: Node[T], b: Node[T]): Option[Int]
  def fundamentalCycles(tree: Tree[T]): List[Cycle[T]]
  def routeExist(a: T, b: T): Boolean
  def ancestors(n: Node[T]): List[Node[T]]
  def successors(n: Node[T]): List[Node[T]]

  lazy val nodesSet: Set[Node[T]] = nodes.toSet
  lazy val edgesSet: Set[Edge[T]] = edges.toSet

  lazy val sources: List[Node[T]] = nodes.filter(parents(_).isEmpty)

  lazy val isolatedNodes: List[Node[T]] = nodes.filterNot(n => edges.exists(_.incident(n)))

  def isSingleton: Boolean = nodes.size == 1

  def isConnected: Boolean = disjoint.size == 1

  /**
   * Direction is ignored. The empty graph counts as a tree.
   */
  def isTree: Boolean = nodes.isEmpty || isConnected && edges.size == nodes.size - 1

  /**
   * A tree on exactly this graph's nodes, using only this graph's edges.
   */
  def isSpanTree(tree: GraphLike[T]): Boolean =
    tree.isTree && tree.nodesSet == nodesSet && tree.edgesSet.subsetOf(edgesSet)

  /**
   * A directed simple path: a tree where no node has more than one in or out edge.
   */
  def isPath: Boolean =
    nodes.nonEmpty && isTree && nodes.forall(n => inEdges(n).size <= 1 && outEdges(n).size <= 1)

  /**
   * A directed tree with one root; every other node has exactly one parent.
   */
  def isDirectedRootedTree: Boolean =
    isTree && sources.size == 1 && (nodes diff sources).forall(inEdges(_).size == 1)

  def +(e: Edge[T]): Graph[T] = Graph(edges :+ e, nodes)
}
