package altair.graph.lib.graph

import altair.graph.lib.graph.GraphImplicits._
import altair.graph.lib.graph.matchers.Walk
import altair.graph.lib.matcher.Matcher

object GraphBuilder {
  def apply[T](ms: T*): Graph[T] = {
    // Needs at least two elements: one element gives a one-element window and pair(1) throws.
    // GraphBuilder(a, b, c) yields edges a ~> b and b ~> c.
    val edges= ms.sliding(2).map(pair => (pair(0) ~> pair(1))).toList
    Graph.apply(edges)
  }
}

case object GraphImplant {
  def apply[T](graph: GraphLike[T], subgraph: Graph[T]) : GraphImplant[T] = {
    GraphImplant(subgraph, inEdges(graph, subgraph), outEdges(graph, subgraph))
  }

  private def inEdges[T](graph: GraphLike[T], subgraph: Graph[T]): List[Edge[T]] = {
    if(subgraph.isSingleton) {
      graph.inEdges(subgraph.nodes.head)
    }
    else {
      val ns: List[Node[T]] = subgraph.nodes
      // Keeps only boundary edges that enter from outside the subgraph. The singleton branch does
      // no filtering, so a self-loop lands in both the in and out lists.
      ns.flatMap((n: Node[T]) => graph.inEdges(n).filterNot((e: Edge[T]) => ns.contains(e.source)))
    }
  }

  private def outEdges[T](graph: GraphLike[T], subgraph: Graph[T]): List[Edge[T]] = {
    if(subgraph.isSingleton) {
      graph.outEdges(subgraph.nodes.head)
    }
    else {
      val ns: List[Node[T]] = subgraph.nodes
      // Mirror of inEdges: drops edges whose target lies inside the subgraph.
      ns.flatMap((n: Node[T]) => graph.outEdges(n).filterNot((e: Edge[T]) => ns.contains(e.target)))
    }
  }
}

case class GraphImplant[T](subGraph: GraphLike[T], inEdges: List[Edge[T]], outEdges: List[Edge[T]]) {
  def allEdges = inEdges ::: outEdges ::: subGraph.edges
}

case class GraphFindEntry[T](matcher: Graph[Matcher[T]], found: GraphImplant[T])

case class GraphReplaceEntry[T](matcher: Graph[Matcher[T]], found: GraphImplant[T],
                                replaced: GraphImplant[T]) {
  /**
   * Case-class equality compares structure, so a replacer returning an equal implant counts as no
   * change.
   */
  def noReplacementNeeded: Boolean = found == replaced
  def replacementNeeded: Boolean = !noReplacementNeeded
}

object SingletonGraph {
  def apply[T](t: T): Graph[T] = Graph[T](Nil, List(Node(t)))
}

trait GraphFindQuery[T] {
  val matcher : Graph[Matcher[T]]
}

object GraphFindQuery {
  def fromMatcherGraph[T](m: Graph[Matcher[T]]): GraphFindQuery[T] = {
    new GraphFindQuery[T] {
      val matcher = m
    }
  }

  def fromMatcher[T](m: Matcher[T]): GraphFindQuery[T] = {
    new GraphFindQuery[T] {
      val matcher: Graph[Matcher[T]] = SingletonGraph(m)
    }
  }
}

trait GraphReplacer[T] extends GraphFindQuery[T] {
  override val matcher : Graph[Matcher[T]]
  
  def generateReplacement(found: GraphImplant[T]): GraphImplant[T]

  def apply(implant: GraphImplant[T]): GraphImplant[T] = generateReplacement(implant)
}

object GraphFinder {
  /**
   * Copies the edges and nodes into a new Graph that also has the finder methods.
   */
  def apply[T](g: GraphLike[T]): GraphFinder[T] = new Graph[T](g.edges, g.nodes) with GraphFinder[T]
}

/**
  * GraphFinder contains the graph search and replacement algorithms.
  *
  * Although finding and replacing subgraphs of a single node could be viewed
  * as a particular instance of the more generic graph and subgraphs algorithm,
  * it is actually treated as a special case here.
  *
  * There are algorithmic shortcuts which can be followed when searching for a single node.
  * Things are further complicated by isolated nodes which are edgeless.
  * Potentially maintaining a separate graph of singular nodes might gain some efficiencies.
  */
trait GraphFinder[T] extends GraphLike[T] {
  this: GraphLike[T] =>

  /**
   * Structural type, so firstMatcher is called through reflection.
   */
  implicit def matcherExtensions(graph: Graph[Matcher[T]]) = new {
    // Throws on an empty matcher graph; the first node in topological order is the start matcher.
    def firstMatcher = graph.topoSort.head.t
  }

  /**
    * Index edge matchers with their first nodes matches.
    * The first nodes must then match the first node found in the edge matches
    * of the graph.
    */
  def matchersIndex[T](matcherGraphs: List[Graph[Matcher[T]]], nodes: List[Node[T]]) = {
    // Queries whose first matchers are equal share one map key and candidate list.
    val matchers = matcherGraphs map { g=> g.topoSort.head.t }
    matchers.map { m =>
      m -> nodes.filter(n =>(m matches n.t))
    }.toMap
  }

  def find(query: GraphFindQuery[T]): List[GraphFindEntry[T]] = {
    _find(List(query))
  }

  def _find( queries: List[GraphFindQuery[T]]) : List[GraphFindEntry[T]] = {
    val matcherGraphs = queries.map(_.matcher)
    val indices = matchersIndex(matcherGraphs, nodes)
    matcherGraphs flatMap { matcherGraph =>
      val is = indices(matcherGraph.firstMatcher)
      val entryOptions = is map { node => findFirstEntry(this, node, matcherGraph) }
      entryOptions collect { case Some(entry) => entry }
    }
  }

  def findWithDuplicates(query: GraphFindQuery[T]): List[GraphFindEntry[T]] = {
    _findWithDuplicates(List(query))
  }

  def _findWithDuplicates( queries: List[GraphFindQuery[T]]) : List[GraphFindEntry[T]] = {
    val matcherGraphs = queries.map(_.matcher)
    val indices = matchersIndex(matcherGraphs, nodes)
    (matcherGraphs flatMap { matcherGraph =>
      val is = indices(matcherGraph.firstMatcher)
      val entryOptions = is map { node => findAllEntries(this, node, matcherGraph) }
      entryOptions collect { case Some(entries) => entries }
    }).flatten
  }

  private def findFirstEntry(graph: GraphFinder[T], node: Node[T], matcherGraph: Graph[Matcher[T]]): Option[GraphFindEntry[T]] = {
    // Checked before isPath because a one-node matcher has no edges.
    if (matcherGraph.nodes.size == 1) {
      val m = matcherGraph.nodes.head.t
      if (m matches node.t) {
        // The match is the node alone, with no edges; its in and out edges come from GraphImplant.
        val foundGraph = Graph[T](Nil, List(node))
        Some(GraphFindEntry(matcherGraph, GraphImplant(graph,foundGraph)))
      } else None
    } else if (matcherGraph.isPath) {
      findFirstWalk(graph, node, matcherGraph.edges) match {
        case None => None
        case Some(walk) =>
          val g: Graph[T] = Graph[T](walk.edges)
          Option {
            GraphFindEntry(matcherGraph, GraphImplant(graph, g))
          }
      }
    } else if (matcherGraph.isDirectedRootedTree) {
      findFirstTree(graph, node, matcherGraph) match {
        case None => None
        case Some(tree) =>
          Option {
            GraphFindEntry(matcherGraph, GraphImplant(graph, tree))
          }
      }
    }
    else ???
  }

  private def findAllEntries(graph: GraphFinder[T], node: Node[T], matcherGraph: Graph[Matcher[T]]): Option[List[GraphFindEntry[T]]] = {
    if (matcherGraph.nodes.size == 1) {
      val m = matcherGraph.nodes.head.t
      if (m matches node.t) {
        val foundGraph = Graph[T](Nil, List(node))
        Some(List(GraphFindEntry(matcherGraph, GraphImplant(graph, foundGraph))))
      } else None
    } else if (matcherGraph.isPath) {
      findAllWalks(graph, node, matcherGraph.edges) match {
        case None => None
        case Some(walks) =>
          val graphs: List[Graph[T]] = walks.map {w =>  Graph[T](w.edges) }
          val entries = graphs.map(g =>
            GraphFindEntry(matcherGraph, GraphImplant(graph, g)))
          Option {entries
          }
      }
    } else ???
  }

  /**
    * Depth First Search
    */
  private def findFirstWalk(g: GraphLike[T], node: Node[T], edgeMatchers: List[Edge[Matcher[T]]]): Option[Walk[T]] = {
    findWalks(g, node, edgeMatchers).headOption
  }

  private def findAllWalks(g: GraphLike[T], node: Node[T], edgeMatchers: List[Edge[Matcher[T]]]): Option[List[Walk[T]]] = {
    val walks = findWalks(g, node, edgeMatchers)
    if(walks.nonEmpty)
      Some(walks.toList)
    else None
  }

  private def findWalks(g: GraphLike[T], node: Node[T], edgeMatchers: List[Edge[Matcher[T]]]): Stream[Walk[T]] = {
    type EM = Edge[Matcher[T]]
    type E = Edge[T]

    def matchEdge(m: EM, e: E): Boolean = {
      m.source.t.matches(e.source.t) && m.target.t.matches(e.target.t)
    }
    
    def matchWalk(ms: List[EM], e: E, partial: List[E]): Stream[Walk[T]] = {
      // ms is non-empty here, since a path matcher with more than one node has edges.
      val m = ms.head
      if (matchEdge(m, e)) {
        // The walk is accumulated in reverse and reversed once complete.
        val next = e :: partial
        if (ms.tail.isEmpty) {
          Stream(Walk(next.reverse))
        } else {
          val cs = g.edgeChildren(e)
          // Every successful continuation is kept, so findAllWalks returns all walks from the node.
          cs.toStream flatMap { c => matchWalk(ms.tail, c, next) }
        }
      } else Stream.empty
    }

    // Lazy stream: findFirstWalk forces only up to the first successful walk.
    val options = g.outEdges(node).toStream
    options flatMap { e => matchWalk(edgeMatchers, e, Nil) }
  }

  /**
    * Breadth First Search for arborescence
    */
  private def findFirstTree(g: GraphLike[T], node: Node[T], matchersGraph: Graph[Matcher[T]]): Option[Graph[T]] = {

    // check permutations of children matches for all uniqueness
    def checkPermuteUniq(seq: IndexedSeq[T]): Boolean = {
      // Rejects a combination that assigns one graph child to two matchers.
      seq.distinct == seq
    }

    // The matcher subtree under m, kept rooted at m; a leaf matcher needs only its own match.
    // Each subtree is built once and serves every candidate child. Results are kept, since the
    // found edges below reread those of the chosen children.
    val subtrees = scala.collection.mutable.HashMap[Matcher[T], Graph[Matcher[T]]]()
    def subtree(m: Matcher[T]) = subtrees.getOrElseUpdate(m,
      Graph(matchersGraph.edges.filter(e => matchersGraph.routeExist(m, e.tail.t)), List(Node(m))))
    val subtreesFound = scala.collection.mutable.HashMap[(Matcher[T], T), Option[Graph[T]]]()
    def subtreeFound(m: Matcher[T], t: T): Option[Graph[T]] = subtreesFound.getOrElseUpdate((m, t),
      if (matchersGraph.children(Node(m)).isEmpty) Some(Graph[T]()) else findFirstTree(g, Node(t), subtree(m)))

    def matchChildren(ms: List[Matcher[T]], seq: IndexedSeq[T]): IndexedSeq[T] = {
      // Fewer children than matchers can never match.
      if(seq.size < ms.size)
        IndexedSeq()
      else {

        // all possible matches to matchers (filter sequence by each matcher)
        val matchOptions: IndexedSeq[IndexedSeq[T]] = ms.map { m =>
          seq filter (t => m.matches(t) && subtreeFound(m, t).nonEmpty)
        }.toIndexedSeq

        val elemIndexer = new ElementIndexer[T](matchOptions)
        // A matcher with no candidate child leaves no combination to try.
        var hasNext = matchOptions.forall(_.nonEmpty)
        while(hasNext) {
          val eval = elemIndexer.inc()
          if(checkPermuteUniq(eval)) return eval
          hasNext = elemIndexer.hasNext()
        }
        // failure
        IndexedSeq()
      }
    }

    val firstMatcher = matchersGraph.topoSort.head
    if( firstMatcher.t matches node.t ) {
      val children: List[Node[Matcher[T]]] = matchersGraph.children(firstMatcher)
      val matcherChildren: List[Matcher[T]] = children map (x => x.t)
      val graphChildren = g.children(node) map (x => x.t)
      val found: IndexedSeq[T] = matchChildren(matcherChildren, graphChildren.toIndexedSeq)
      if(found.nonEmpty) {
        // Edges are chosen by target value, so every child equal to a found value is included,
        // followed by the edges found under each child.
        val foundEdges = g.outEdges(node).filter(e => found.contains(e.target.t)) :::
          found.zip(matcherChildren).toList.flatMap { case (t, m) => subtreeFound(m, t).get.edges }
        val foundGraph = Graph[T](foundEdges)
        Some(foundGraph)
      } else None
    } else
      None
  }

  def verifyReplacer(found: GraphImplant[T], replacement: GraphImplant[T]) = {
    def format(as: List[Node[T]]): String = as.map(_.t.toString).mkString(", ")
    def verifyNodes(as: List[Node[T]], bs: List[Node[T]], what: String, a: String, b: String): Unit = {
      val asSet = as.toSet
      val bsSet = bs.toSet
      // Sizes are checked first so a mismatch gives a short message before the full node listing.
      require(asSet.size == bsSet.size, s"$what set size mismatch: ${asSet.size} != ${bsSet.size}")
      require(asSet == bsSet, s"$what nodes mismatch:\n$a: ${format(as)}\n$b: ${format(bs)}\ndiff: ${format(as.diff(bs))}")
    }
    // The replacement must keep the same outside sources and targets so the surrounding graph
    // stays wired. These are compared as sets, so order and repeats are ignored.
    verifyNodes(found.inEdges.map(_.source), replacement.inEdges.map(_.source), "in edges (source)", "found sources", "replaced source")
    verifyNodes(found.outEdges.map(_.target), replacement.outEdges.map(_.target), "out edges (target)", "found targets", "replaced targets")
  }
  
  private def findReplacement(graph: GraphFinder[T], node: Node[T], replacer: GraphReplacer[T]) = {
    findFirstEntry(graph, node, replacer.matcher) match {
      case Some(result) =>
        val found = result.found
        val replacement = replacer(found)
        // An identical result skips verification.
        if (found != replacement) {
          // only verify replacements
          verifyReplacer(found, replacement)
        }
        Some(GraphReplaceEntry(replacer.matcher, found, replacement))
      case _ => None
    }
  }

  private def replace(graph: GraphFinder[T], replacement: GraphReplaceEntry[T]) = {
    if (replacement.noReplacementNeeded) this
    else {
      // diff removes one occurrence per found node, and the replacement nodes go in front.
      val ns = replacement.replaced.subGraph.nodes ::: graph.nodes.diff(replacement.found.subGraph.nodes)
      // Removes the found boundary and inner edges and adds the replacement's. Those reach outside
      // nodes that verifyReplacer has checked match the found ones.
      val es = replacement.replaced.allEdges ::: graph.edges.diff(replacement.found.allEdges)
      new Graph[T](es, ns) with GraphFinder[T]
    }
  }

  def findReplace(replacer: GraphReplacer[T]): GraphFinder[T] = findReplace(List(replacer))

  def findReplace(replacers: List[GraphReplacer[T]]): GraphFinder[T] = {
    // Replacers run in list order, each on the graph the previous ones produced, so each one's
    // index is built from that graph's nodes.
    replacers.foldLeft[GraphFinder[T]](this) { (graph, replacer) =>
      val indices = matchersIndex(List(replacer.matcher), graph.nodes)
      val is = indices(replacer.matcher.firstMatcher)
      is.foldLeft(graph){ (graph, node) =>
        findReplacement(graph, node, replacer) match {
          // No match, or an unchanged result, leaves the graph as it was.
          case Some(r) if r.replacementNeeded =>
            replace(graph, r)
          case _ =>
            graph
        }
      }
    }
  }

  /**
    * Replace a found graph implant with a replacement graph implant in this graph.
    */
  def replace(found: GraphImplant[T], replacement: GraphImplant[T]): GraphFinder[T] = {
    // Equal implants return early, skipping the subgraph check.
    if(found == replacement) return this
    require(found.subGraph.subgraphOf(this),
      "replaced graph is not a subgraph of this graph")
    verifyReplacer(found, replacement)

    val ns = replacement.subGraph.nodes ::: nodes.diff(found.subGraph.nodes)
    val es = replacement.allEdges ::: edges.diff(found.allEdges)
    new Graph[T](es, ns) with GraphFinder[T]
  }

}
