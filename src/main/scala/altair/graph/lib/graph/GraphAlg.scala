/*
 * Adds graph algorithms to GraphLike as a mixin: lazy adjacency maps, edge contraction, splitting
 * edges into connected parts, all-pairs longest paths, bridge detection, fundamental cycles from a
 * spanning tree, two topological sorts and a loop probe. The lazy children and parents maps are
 * built once from edges and then drive the sorts and the loop search. Both sorts pass their result
 * to verifySize, which throws through require when the count of placed nodes differs from the node
 * count.
 */
package altair.graph.lib.graph

import scala.annotation.tailrec
import scala.collection.mutable

trait GraphAlg[T] extends GraphLike[T] {
  this: GraphLike[T] =>

  /**
   * Groups edges by tail and keeps their heads in edge order, so parallel edges repeat a child;
   * for edges a->b and a->c, children(a) is List(b, c). Nodes with no outgoing edge get an empty
   * list from the default.
   */
  override lazy val children: Map[Node[T], List[Node[T]]] = edges
    .groupBy(e => e.tail)
    .map { case (k, es) => (k, es.map(_.head)) }
    .withDefaultValue(List.empty)

  override lazy val parents: Map[Node[T], List[Node[T]]] = edges
    .groupBy(e => e.head)
    .map { case (k, es) => (k, es.map(_.tail)) }
    .withDefaultValue(List.empty)

  /**
   * Unlike children and parents, these maps have no default, so looking up an edge that is not in
   * edges throws NoSuchElementException.
   */
  override lazy val edgeChildren: Map[Edge[T], List[Edge[T]]] =
    edges.map(e => (e, outEdges(e.target))).toMap

  override lazy val edgeParents: Map[Edge[T], List[Edge[T]]] =
    edges.map(e => (e, inEdges(e.source))).toMap

  //TODO Jak sobie radzic z relacja rownowaznosci na krawedziach (wazne dla planarnosci)?

  override def contraction(edge: Edge[T]): Graph[T] = {

    // Drops every edge joining the two endpoints in either direction, then moves the head's edges
    // onto the tail. Contracting u->v of weight 3 turns w->v of weight 5 into w->u of weight 2,
    // and v->x of weight 1 into u->x of weight 4.
    val contEdges = this.edges
      .filterNot(e => e.head == edge.head && e.tail == edge.tail || e.head == edge.tail && e.tail == edge.head)
      .map {
        // A MetaEdge passes its own org on, so the wrapped edge stays the one from before any
        // contraction.
        case MetaEdge(tail, head, weight, org) if head == edge.head =>
          MetaEdge(tail, edge.tail, weight - edge.weight, org)
        case MetaEdge(tail, head, weight, org) if tail == edge.head =>
          MetaEdge(edge.tail, head, weight + edge.weight, org)
        case e if e.head == edge.head =>
          MetaEdge(e.tail, edge.tail, e.weight - edge.weight, e)
        case e if e.tail == edge.head =>
          MetaEdge(edge.tail, e.head, e.weight + edge.weight, e)
        case e => e
      }
    Graph(contEdges, this.nodes diff List(edge.head))
  }

  @tailrec
  final protected def disjoint(nodes: List[Node[T]],
                               edges: List[Edge[T]],
                               connectedParts: List[List[Edge[T]]]): List[List[Edge[T]]] =
    // Takes one unplaced node, grows the set reachable from it, splits off the edges of that part
    // and recurses, so parts come out in reverse discovery order. An isolated node adds an empty
    // part.
    nodes match {
      case Nil => connectedParts
      case n :: _ =>
        @inline
        @tailrec
        def buildConnected(reached: List[Node[T]], remaining: List[Edge[T]]): List[Node[T]] =
          // Direction is ignored here, and each matched edge is removed so that it is examined
          // once.
          remaining.find(e => reached.contains(e.tail) || reached.contains(e.head)) match {
            case Some(e) => buildConnected(e.tail :: e.head :: reached.distinct, remaining diff List(e))
            case None => reached
          }

        val connected = buildConnected(List(n), edges)
        // Testing only the head is enough, because an edge whose head is in the component has both
        // ends in it.
        val (part, rest) = edges.partition(e => connected.contains(e.head))
        disjoint(nodes diff connected, rest, part :: connectedParts)
    }

  //TODO doesn't add if no connection exists
  final protected def allPairsLongestPath(): Map[(Node[T], Node[T]), Int] = {
    val nodeList = nodes.toList
    val n = nodeList.size
    // Int.MinValue marks an unreachable pair and is checked before any addition, so the sum cannot
    // overflow.
    val inf = Int.MinValue
    val ds = Array.fill(n, n)(inf)

    // Lightest first, so of parallel edges the heaviest is written last and kept.
    this.edges.sortBy(_.weight).foreach(e => ds(nodeList.indexOf(e.tail))(nodeList.indexOf(e.head)) = e.weight)

    // Set after the edges, so a self-loop's weight is overwritten with 0.
    for (i <- 0 until n) ds(i)(i) = 0

    for (k <- 0 until n; i <- 0 until n; j <- 0 until n)
      if (ds(i)(k) != inf && ds(k)(j) != inf && ds(i)(k) + ds(k)(j) > ds(i)(j)) ds(i)(j) = ds(i)(k) + ds(k)(j)

    val dsRes = scala.collection.mutable.HashMap[(Node[T], Node[T]), Int]()

    // Only reachable pairs and the diagonal are emitted: with a->b of weight 2 and b->c of weight
    // 3 the map holds (a,c) -> 5 and has no (c,a) entry.
    for (i <- 0 until n; j <- 0 until n) {
      if (i != j && ds(i)(j) != inf) dsRes += ((nodeList(i), nodeList(j)) -> ds(i)(j))
      if (i == j) dsRes += ((nodeList(i), nodeList(j)) -> 0)
    }
    dsRes.toMap
  }

  /**
    * assumes that graph is connected
    */
  final protected def cutEdgesCalc(): List[Edge[T]] = {

    // Keyed by direction; parallel edges with the same tail and head collapse to a single entry.
    val edgeMap = this.edges.map(e => (e.tail, e.head) -> e).toMap

    // Records each edge both ways, so the search below treats the graph as undirected.
    val neighbours = new scala.collection.mutable.HashMap[Node[T], scala.collection.mutable.Set[Node[T]]]()
      with scala.collection.mutable.MultiMap[Node[T], Node[T]]
    this.edges.foreach { e =>
      neighbours.addBinding(e.tail, e.head)
      neighbours.addBinding(e.head, e.tail)
    }

    var visited: List[Node[T]] = Nil
    var disc: Map[Node[T], Int] = Map[Node[T], Int]()
    var low: scala.collection.mutable.Map[Node[T], Int] = scala.collection.mutable.Map[Node[T], Int]()
    var parent: Map[Node[T], Node[T]] = Map[Node[T], Node[T]]()
    var cutSet: scala.collection.Set[(Node[T], Node[T])] = scala.collection.Set[(Node[T], Node[T])]()
    var counter = 0

    // Gives each node its discovery number and computes low, the smallest discovery number
    // reachable through its subtree plus one back edge. A tree edge u-v is a bridge when low(v) >
    // disc(u).
    def dfs(u: Node[T]): Unit = {
      counter = counter + 1
      visited = u :: visited
      disc += (u -> counter)
      low(u) = counter

      neighbours.get(u).foreach(_.foreach { v =>
        if (!visited.contains(v)) {
          parent += (v -> u)
          dfs(v)
          low(u) = math.min(low(u), low(v))

          if (low(v) > disc(u)) {
            // Stores the pair in the direction it exists in edgeMap, so the lookup after the
            // search finds the edge.
            if (edgeMap.contains((u, v))) {
              cutSet = cutSet.union(scala.collection.Set((u, v)))
            } else {
              cutSet = cutSet.union(scala.collection.Set((v, u)))
            }
          }
        } else if (v != parent.getOrElse(u, v)) {
          low(u) = math.min(low(u), disc(v))
        }
      })
    }

    this.edges.headOption match {
      case None => List.empty[Edge[T]]
      case Some(firstEdge) =>
        // The search starts from the first edge's tail, so only that node's component is explored.
        dfs(firstEdge.tail)

        // Parallel copies of a bridge are not real cuts, so edges that have a duplicate with the
        // same source and target are dropped.
        val cutEdges = cutSet.toList.map(edgeMap)

        //filter out multiedge cuts
        cutEdges.filter(e => this.edges.count(e1 => e1.source == e.source && e1.target == e.target) == 1)
    }
  }

  final protected def calculateFundamentalCycles(tree: Tree[T]): List[Cycle[T]] = {
    // The require throws IllegalArgumentException unless the graph is connected and tree is a
    // spanning tree of it.
    require(
      this.isConnected && this.isSpanTree(tree),
      "Creating fundaamental cycles from Non Span Tree"
    )

    @tailrec
    def extendRoute(routes: List[Path[T]], unused: List[Edge[T]]): Cycle[T] = {
      // Breadth-first: each step extends every path at its head node with each incident tree edge
      // still unused. The search stops when some path's head node equals its tail node.
      val newRouts =
        for {
          r <- routes
          e <- unused
          if e.incident(r.headNode)
        } yield e :: r

      require(newRouts.nonEmpty)

      newRouts.find(r => r.headNode == r.tailNode) match {
        case Some(r) => Cycle(r.edges)
        case None => extendRoute(newRouts, unused diff newRouts.map(_.head))
      }

    }

    (this.edges diff tree.edges).map(e => extendRoute(List(Path(e)), tree.edges))

  }

  /**
   * Works in rounds from the sources. A candidate is placed once all of its parents are sorted,
   * and the children of the placed nodes become the next candidates. With a->b, a->c and b->c, c
   * is held back until b is placed, which gives a, b, c.
   */
  override def topoSort: List[Node[T]] = {

    @tailrec
    def sort(sorted: List[Node[T]], candidates: List[Node[T]]): List[Node[T]] = {
      val ready = candidates.filter(p => parents(p).forall(sorted.contains(_)))
      val nextSorted = ready.foldLeft(sorted)((acc, n) => n :: acc)
      val nextCandidates = ready.flatMap(children).distinct

      nextCandidates match {
        case Nil => nextSorted.reverse
        case _ => sort(nextSorted, nextCandidates)
      }
    }

    val sortedNodes = sort(List.empty, sources)
    verifySize(sortedNodes)

    sortedNodes
  }

  //TODO - not precise - fix or remove
  final def findLoopPath: (Option[Node[T]], List[Node[T]]) = {
    @tailrec
    def findLoopRec(passed: List[Node[T]], kids: List[Node[T]]): (Option[Node[T]], List[Node[T]]) = {
      if (kids.isEmpty) (None, passed)
      else {
        val goodKids = kids.filter(k => parents(k).forall(passed.contains(_)))
        // When no kid has all of its parents passed, the first kid is reported, together with the
        // kids and their parents.
        if (goodKids.isEmpty) (Option(kids.head), kids ::: kids.flatMap(parents))
        else {
          val passedNext = passed ::: goodKids
          val kidsNext = (kids diff goodKids) ::: goodKids.flatMap(children).distinct

          findLoopRec(passedNext, kidsNext)
        }
      }

    }

    // With no sources every node has a parent, so the first node is returned as the loop hint.
    if (sources.isEmpty) (nodes.headOption, List.empty)
    else findLoopRec(sources, sources.flatMap(children))

  }

  final def findLoopNode: Option[Node[T]] = findLoopPath match {
    case (n, _) => n
  }

  final def hasLoop: Boolean = findLoopNode.nonEmpty

  final def topoSortDfs: List[Node[T]] = {
    val ancestorsCache: mutable.HashMap[Node[T], Int] = mutable.HashMap()
    val descendantsCache: mutable.HashMap[Node[T], Int] = mutable.HashMap()

    // Memoised length of the longest chain of parents above n; a source scores 0.
    def ancestorsScore(n: Node[T]): Int = ancestorsCache.getOrElseUpdate(
      n,
      parents(n) match {
        case Nil => 0
        case pp => pp.map(ancestorsScore).max + 1
      }
    )

    def descendantsScore(n: Node[T]): Int =
      descendantsCache.getOrElseUpdate(
        n,
        children(n) match {
          case Nil => 0
          case kk => kk.map(descendantsScore).max + 1
        }
      )

    def score(n: Node[T]): (Int, Int) = (ancestorsScore(n), descendantsScore(n))

    @tailrec
    def sortDfs(sorted: List[Node[T]], candidates: List[Node[T]]): List[Node[T]] = candidates match {
      case Nil => sorted.reverse
      case _ =>
        // Tuples compare lexicographically, so the deepest candidate wins and a tie goes to the
        // longest chain still below it.
        val selected = candidates.maxBy(score)

        val sortedNext = selected :: sorted
        //FIXME DISTINCT
        val selectedChildren =
          // A child becomes a candidate only once all of its parents are placed.
          children(selected).filter(c => parents(c).forall(sortedNext.contains(_))).distinct
        val candidatesNext = selectedChildren ::: (candidates diff List(selected))

        sortDfs(sortedNext, candidatesNext)
    }

    val res = sortDfs(List.empty, sources)
    verifySize(res)

    res
  }

  override def subgraphOf(g: GraphLike[T]): Boolean = {
    val nodesSubset = this.nodesSet.subsetOf(g.nodesSet)
    val edgesSubset = this.edgesSet.subsetOf(g.edgesSet)
    nodesSubset && edgesSubset
  }

  private def verifySize(sortedNodes: List[Node[T]]): Unit =
    require(
      sortedNodes.size == nodes.size, {
        // require takes its message by name, so these differences are computed only when the check
        // fails.
        val excessive = sortedNodes diff nodes
        val unassigned = nodes diff sortedNodes
        s"sort not valid\nunassigned nodes: $unassigned\nexcessive nodes: $excessive"
      }
    )
}
