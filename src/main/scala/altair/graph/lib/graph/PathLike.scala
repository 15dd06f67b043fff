/*
 * Shared interface of Path and EmptyPath; :: prepends an edge as a new Path.
 */
package altair.graph.lib.graph

trait PathLike[+T] extends EdgeContainer[T]{

    val head: Edge[T]
    val tail : PathLike[T]

    val headNode: Node[T]
    val tailNode: Node[T]

    def ::[T1>:T](e: Edge[T1]) = Path(e, this)
}
