/*
 * Exercises the graph types on small integer graphs: building them from Scala and Java lists,
 * structural queries, topological sorts and loop detection, longest paths and reachability. It
 * also covers splitting into connected parts, bridges, trees with their fundamental cycles, edge
 * contraction, and paths and walks. The shared diamond has edges 1 -> 2, 1 -> 3, 2 -> 4, 3 -> 4
 * plus the isolated node 9. Node 9 leaves it disconnected and comes first in its node list.
 */
package altair.graph.lib

import altair.graph.lib.graph._
import altair.graph.lib.graph.GraphImplicits._
import altair.graph.lib.graph.matchers.Walk
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class GraphTest {
  private def ns(ts: Int*) = ts.map(Node(_)).toList
  private val diamond = Graph(List(1 ~> 2, 1 ~> 3, 2 ~> 4, 3 ~> 4), List(Node(9)))

  @Test def buildsGraphs(): Unit = {
    // Extra nodes given with the edges come first, then the edge endpoints in order of first
    // appearance, as also seen with node 7 below.
    assertEquals(ns(9, 1, 2, 3, 4), diamond.nodes)
    assertEquals(List(1 ~> 2, 2 ~> 3), GraphBuilder(1, 2, 3).edges)
    assertEquals(List(1 ~> 2), new Graph[Int](java.util.List.of(1 ~> 2)).edges)
    assertEquals(ns(7, 1, 2), new Graph[Int](java.util.List.of(1 ~> 2), java.util.List.of(Node(7))).nodes)
    assertEquals(ns(5), SingletonGraph(5).nodes)
    // ~~> builds an edge over Any so its two ends may differ in type; its third Edge argument, the
    // one % sets, is expected to be 1.
    assertEquals(Edge(Node[Any](1), Node[Any]("a"), 1), 1 ~~> "a")
    assertEquals(Edge(1, 2, 4), (1 ~> 2) % 4)
    assertEquals(List(1 ~> 2, 2 ~> 3), ((1 ~> 2) + (2 ~> 3)).edges)
    assertEquals("m", MetaEdge(1, 2, 3, "m").meta)
  }

  @Test def queriesStructure(): Unit = {
    assertEquals(ns(2, 3), diamond.children(Node(1)))
    assertEquals(ns(2, 3), diamond.parents(Node(4)))
    assertEquals(List(2 ~> 4, 3 ~> 4), diamond.inEdges(Node(4)))
    assertEquals(List(1 ~> 2, 1 ~> 3), diamond.outEdges(Node(1)))
    // The edge children of 1 -> 2 are the edges leaving its head 2.
    assertEquals(List(2 ~> 4), diamond.edgeChildren(1 ~> 2))
    assertEquals(List(1 ~> 3), diamond.edgeParents(3 ~> 4))
    // Node 9 has no parents, so it is a source alongside 1.
    assertEquals(ns(9, 1), diamond.sources)
    assertEquals(ns(9), diamond.isolatedNodes)
    assertTrue(Graph(List(1 ~> 2)).subgraphOf(diamond))
    assertFalse(Graph(List(2 ~> 1)).subgraphOf(diamond))
    assertFalse(diamond.isConnected)
    // Without node 9 the edges form one part, but four edges on four nodes exceed nodes minus one,
    // so isTree fails.
    assertTrue(Graph(diamond.edges).isConnected)
    assertFalse(Graph(diamond.edges).isTree)
    assertTrue(GraphBuilder(1, 2, 3).isPath)
    // Node 1 has two out-edges, which breaks the limit of one each way.
    assertFalse(Graph(List(1 ~> 2, 1 ~> 3)).isPath)
    assertTrue(Graph(List(1 ~> 2, 1 ~> 3)).isDirectedRootedTree)
    // Nodes 1 and 3 are both sources, so there is no single root.
    assertFalse(Graph(List(1 ~> 2, 3 ~> 2)).isDirectedRootedTree)
    assertTrue(SingletonGraph(1).isSingleton)
  }

  @Test def sortsTopologically(): Unit = {
    assertEquals(ns(9, 1, 2, 3, 4), diamond.topoSort)
    // topoSort keeps the isolated 9 first, whereas topoSortDfs lists it after the diamond.
    assertEquals(ns(1, 2, 3, 4, 9), diamond.topoSortDfs)
    assertFalse(diamond.hasLoop)
    // An acyclic graph gives no loop node, along with the four nodes in visiting order.
    assertEquals((None, ns(1, 2, 3, 4)), Graph(diamond.edges).findLoopPath)
  }

  @Test def refusesToSortCycles(): Unit = {
    val cyclic = Graph(List(0 ~> 1, 1 ~> 2, 2 ~> 1))
    assertThrows(classOf[IllegalArgumentException], () => cyclic.topoSort)
    assertTrue(cyclic.hasLoop)
    // In both cyclic graphs node 1 is the reported loop node.
    assertEquals(Some(Node(1)), cyclic.findLoopNode)
    assertEquals(Some(Node(1)), Graph(List(1 ~> 2, 2 ~> 1)).findLoopNode)
    // 3 and 4 are reached by no source
    assertThrows(classOf[IllegalArgumentException], () => Graph(List(1 ~> 2, 3 ~> 4, 4 ~> 3)).topoSortDfs)
  }

  @Test def findsLongestPathsAndRoutes(): Unit = {
    val g = Graph(diamond.edges :+ (1 ~> 4))
    // Of the routes 1 -> 4, 1 -> 2 -> 4 and 1 -> 3 -> 4, the two-edge ones give the expected 2,
    // summing weights of 1.
    assertEquals(Some(2), g.lp(Node(1), Node(4)))
    assertEquals(None, g.lp(Node(4), Node(1)))
    // ~> binds tighter than %, so 1 ~> 2 % 5 is (1 ~> 2) % 5; of the two parallel edges the
    // heavier gives 5.
    assertEquals(Some(5), Graph(List(1 ~> 2 % 5, 1 ~> 2 % 1)).lp(Node(1), Node(2)))
    assertTrue(g.routeExist(1, 4))
    // Siblings 2 and 3 have no directed route between them.
    assertFalse(g.routeExist(2, 3))
    assertEquals(ns(1, 2, 3), g.ancestors(Node(4)))
    assertEquals(ns(2, 3, 4), g.successors(Node(1)))
    val t = Tree(List(1 ~> 2, 1 ~> 3, 3 ~> 4))
    assertEquals(Some(2), t.lp(Node(1), Node(4)))
    assertFalse(t.routeExist(2, 4))
    assertEquals(ns(1, 3), t.ancestors(Node(4)))
    assertEquals(ns(2, 3, 4), t.successors(Node(1)))
  }

  @Test def splitsIntoConnectedParts(): Unit = {
    val parts = Graph(List(1 ~> 2, 3 ~> 4, 2 ~> 5), List(Node(9))).disjoint
    assertEquals(Set(Set(1 ~> 2, 2 ~> 5), Set(3 ~> 4), Set()), parts.map(_.edges.toSet).toSet)
    // The isolated node 9 becomes a part with no edges, expected to come last.
    assertEquals(ns(9), parts.last.nodes)
  }

  @Test def findsBridges(): Unit = {
    // The edges among 1, 2 and 3 lie on a cycle, so only 3 -> 4 is a bridge.
    assertEquals(List(3 ~> 4), Graph(List(1 ~> 2, 2 ~> 3, 3 ~> 1, 3 ~> 4)).cutEdges)
    // a doubled edge is no bridge
    assertEquals(List(2 ~> 3), Graph(List(1 ~> 2, 1 ~> 2, 2 ~> 3)).cutEdges)
  }

  @Test def buildsTreesAndFundamentalCycles(): Unit = {
    assertEquals(List(1 ~> 2, 1 ~> 3), Graph(List(1 ~> 2, 1 ~> 3)).toTree.edges)
    assertEquals(Nil, Tree[Int]().nodes)
    val square = Graph(List(1 ~> 2, 2 ~> 3, 1 ~> 4, 4 ~> 3))
    // The only edge outside the tree is 4 -> 3, and with the tree path 3, 2, 1, 4 it closes one
    // cycle of all four edges.
    val cycles = square.fundamentalCycles(Tree(List(1 ~> 2, 2 ~> 3, 1 ~> 4)))
    assertEquals(List(Set(1 ~> 2, 2 ~> 3, 1 ~> 4, 4 ~> 3)), cycles.map(_.edges.toSet))
    val c = Cycle(List(1 ~> 2, 2 ~> 3, 4 ~> 3, 1 ~> 4))
    // In this cycle both edges at 1 leave it and both edges at 3 enter it.
    assertEquals(ns(1), c.minimums)
    assertEquals(ns(3), c.maximums)
    assertEquals(ns(1, 3), c.extremums)
  }

  @Test def refusesNonTrees(): Unit = {
    assertThrows(classOf[IllegalArgumentException], () => Tree(List(1 ~> 2, 2 ~> 1)))
    // A two-node cycle and a graph in two parts both fail the tree check.
    assertThrows(classOf[IllegalArgumentException], () => Tree(List(1 ~> 2, 3 ~> 4)))
    assertThrows(classOf[IllegalArgumentException], () => diamond.toTree)
    val square = Graph(List(1 ~> 2, 2 ~> 3, 1 ~> 4, 4 ~> 3))
    // This tree leaves out node 4, so it does not span the square.
    assertThrows(classOf[IllegalArgumentException], () => square.fundamentalCycles(Tree(List(1 ~> 2, 2 ~> 3))))
    // 3 -> 4 is not an edge of the square, which has 4 -> 3.
    assertThrows(classOf[IllegalArgumentException], () => square.fundamentalCycles(Tree(List(1 ~> 2, 2 ~> 3, 3 ~> 4))))
  }

  @Test def contractsAnEdge(): Unit = {
    val g = Graph(List(1 ~> 2 % 3, 5 ~> 2 % 5, 2 ~> 4 % 4, 1 ~> 6))
    val c = g.contraction(1 ~> 2 % 3)
    // Node 2 merges into 1 and its edges become MetaEdges holding the original edge; the expected
    // weights are 5 - 3 = 2 for 5 -> 2 and 4 + 3 = 7 for 2 -> 4.
    assertEquals(List(MetaEdge(5, 1, 2, 5 ~> 2 % 5), MetaEdge(1, 4, 7, 2 ~> 4 % 4), 1 ~> 6), c.edges)
    assertEquals(ns(1, 5, 4, 6), c.nodes)
    // a MetaEdge keeps its original edge
    assertEquals(MetaEdge(5, 0, 1, 5 ~> 2 % 5), c.contraction(0 ~> 1).edges.head)
  }

  @Test def buildsPathsAndWalks(): Unit = {
    // :: puts 2 -> 3 in front, so headNode is its head 3 and tailNode is the tail 1 of the last
    // edge.
    val p = (2 ~> 3) :: Path(1 ~> 2)
    assertEquals((Node(3), Node(1)), (p.headNode, p.tailNode))
    assertEquals(List(2, 3, 1), p.toValues)
    assertEquals(List(1 ~> 2, 2 ~> 3), Path.fromNodes(ns(1, 2, 3)).edges)
    assertEquals(List(1, 2, 3), Walk(1 ~> 2, 2 ~> 3).values)
    assertEquals(ns(0, 1, 2), ((0 ~> 1) :: Walk(1 ~> 2)).nodes)
    assertEquals(List(1 ~> 2, 2 ~> 3), Walk.fromNodes(Node(1), Node(2), Node(3)).edges)
  }

  @Test def refusesDisconnectedPathsAndWalks(): Unit = {
    // A gap makes Path raise an Error and Walk an IllegalArgumentException.
    assertThrows(classOf[Error], () => Path(List(1 ~> 2, 5 ~> 6)))
    assertThrows(classOf[IllegalArgumentException], () => Walk(List(1 ~> 2, 5 ~> 6)))
    // The prepended edge ends at 1, but the remaining walk 2 -> 3 starts at 2.
    assertThrows(classOf[IllegalArgumentException], () => (3 ~> 1) :: Walk(1 ~> 2, 2 ~> 3).tail)
  }
}
