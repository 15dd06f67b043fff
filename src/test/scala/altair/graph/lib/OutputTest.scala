/*
 * Checks output helpers on the graph a -> c, a -> b, b -> c: CodeUtil writing one val per node,
 * VisjsUtil building a vis.js page, AStar search, and the index enumerators.
 */
package altair.graph.lib

import altair.graph.lib.astar.AStar
import altair.graph.lib.graph._
import altair.graph.lib.graph.GraphImplicits._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class OutputTest {
  private val g = Graph(List("a" ~> "c", "a" ~> "b", "b" ~> "c"))

  @Test def generatesCode(): Unit = {
    val code = CodeUtil[String](g, _.t, n => if (n.t == "a") "start" else "step")
    // Each node becomes a val named by the first function, calling the name from the second
    // function with its parents as arguments.
    assertEquals(List("val a = start()", "val b = step(a)", "val c = step(a, b)"),
      code.linesIterator.map(_.trim).filter(_.startsWith("val")).toList)
  }

  @Test def drawsHtml(): Unit = {
    def entries(html: String) = html.linesIterator.map(_.trim).filter(l => l.startsWith("{id") || l.startsWith("{from")).toList
    val plain = entries(VisjsUtil(g))
    // Ids follow the node list, so b is 1; without a grouper, group is 0 and title empty.
    assertEquals("{id: 1, label: 'b', group: 0, title: ''},", plain(1))
    assertTrue(plain.containsSlice(List("{from: 0, to: 2},", "{from: 0, to: 1},", "{from: 1, to: 2},")))
    assertTrue(entries(VisjsUtil[String](g, (n: Node[String]) => n.t.toUpperCase)).contains("{id: 2, label: 'C', group: 0, title: ''},"))
    val grouped = entries(VisjsUtil[String](g, (n: Node[String]) => n.t, (n: Node[String]) => if (n.t == "a") "in" else "out", (n: Node[String]) => "tip"))
    // Grouping adds a summary entry for the two "out" nodes, b and c, whose group is the name's
    // hashCode.
    assertTrue(grouped.contains(s"{id: 100001, label: 'out (2)', group: ${"out".hashCode}, title: '2 instances of this kind'}"))
    // quotes and line breaks are escaped inside the script strings
    val quoted = entries(VisjsUtil[String](Graph(List("it's" ~> "b")), (n: Node[String]) => n.t, (_: Node[String]) => "", (_: Node[String]) => "a\nb"))
    assertTrue(quoted.contains("{id: 0, label: 'it\\'s', group: 0, title: 'a\\nb'},"))
    assertTrue(VisjsUtil(g).contains("new vis.Network(container, data, options)"))
  }

  @Test def searchesWithAStar(): Unit = {
    def graph(to: Int) = new AStar.AStarGraph[Int] {
      val source = 0
      val target = to
      // Node 3 is reachable through 1, weighted 5, or through 2, weighted 1.
      private val next = Map(0 -> IndexedSeq(1, 2), 1 -> IndexedSeq(3), 2 -> IndexedSeq(3), 3 -> IndexedSeq[Int]())
      def weight(n: Int) = if (n == 1) 5 else 1
      def expand(n: Int) = next(n)
      def isPivot(n: Int) = false
    }
    val functions = AStar.AStarFunctions[Int](_ + _, Ordering.Int, _ => 0)
    // With a zero heuristic and summed weights, the route 0, 2, 3 costs 1 + 1 + 1 = 3, against 7
    // through node 1.
    assertEquals(Some((3, IndexedSeq(0, 2, 3))), AStar.astar(graph(3), () => false)(functions))
    // Node 9 is never expanded, so the search gives None.
    assertEquals(None, AStar.astar(graph(9), () => false)(functions))
  }

  @Test def enumeratesCombinations(): Unit = {
    val indexer = new Indexer(IndexedSeq(2, 3))
    // Sizes 2 and 3 give 2 × 3 = 6 distinct combinations; after that hasNext is false and inc
    // throws.
    val all = Iterator.continually(indexer.inc()).take(6).toList
    assertEquals(6, all.distinct.size)
    assertFalse(indexer.hasNext)
    assertThrows(classOf[IllegalArgumentException], () => indexer.inc())
    val elements = new ElementIndexer(IndexedSeq(IndexedSeq("a", "b"), IndexedSeq("x")))
    // The first position steps through a and b while the single x stays.
    assertEquals(List(IndexedSeq("a", "x"), IndexedSeq("b", "x")), List(elements.inc(), elements.inc()))
    assertFalse(elements.hasNext())
  }
}
