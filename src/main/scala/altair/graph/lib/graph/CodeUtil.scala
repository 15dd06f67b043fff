/*
 * Renders a graph as Scala source: a doit function with one val per node, in topoSortDfs order.
 */
package altair.graph.lib.graph

object CodeUtil {
  private def args[T](n: Node[T], g: Graph[T], id: Node[T] => String): String = {
    g.parents(n).map(id).mkString(", ")
  }
  private def code[T](g: Graph[T], id: Node[T] => String, group: Node[T] => String): String = {
    val nodes = g.topoSortDfs
    // For example, node b with group sum and parents a and c gives "val b = sum(a, c)".
    nodes.map(n => s"  val ${id(n)} = ${group(n)}(${args(n, g, id)})").mkString("\n")
  }
  def apply[T](g: Graph[T], id: Node[T] => String, group: Node[T] => String): String = {
    s"""
    |def doit() = {
    |${code(g, id, group)}  
    |}     
  """.stripMargin
  }
}
