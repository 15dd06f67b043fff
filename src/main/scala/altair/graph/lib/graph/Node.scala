/*
 * Wraps a value as a covariant graph node that prints as the bare value.
 */
package altair.graph.lib.graph

case class Node[+T](t: T) {
  override def toString: String = t.toString
}
