/*
 * Builds edge chains ending in EmptyPath from edge or node lists; each Path checks at construction
 * that its edge connects, deriving both end nodes.
 */
package altair.graph.lib.graph

import java.lang.Error

object Path {

    /**
     * Recurses down the list, so the last edge gets EmptyPath as its tail; an empty list throws
     * because Nil.tail fails.
     */
    def apply[T](es: List[Edge[T]]):Path[T] = 
        if (es.tail.isEmpty)
            Path(es.head)
        else
            Path(es.head, Path(es.tail))

    def apply[T](e: Edge[T]): Path[T] = Path(e, EmptyPath)

    def fromNodes[T](ns : List[Node[T]]): Path[T] = {

        // Nodes a, b, c give edges a-b and b-c from their values.
        val es = (ns.sliding(2) collect {
            case List(tl, hd) => Edge(tl.t, hd.t)
        }).toList

        Path(es)
    }
}

case class Path[+T](head: Edge[T], tail: PathLike[T]) extends PathLike[T]{

    val edges = head :: tail.edges

    // The new edge must share a node with the first edge of the rest of the path
    val headNode: Node[T] = tail match {

        case EmptyPath => head.head
        // When the rest touches head.head, this path starts at the far end, head.tail.
        case _ if tail.head.incident(head.head) => head.tail
        case _ if tail.head.incident(head.tail) => head.head
        case _ => throw new Error("Trying to create a Path from non connected edges: " + edges.mkString(","))
     }

    val tailNode: Node[T] = tail match {

        case EmptyPath => head.tail
        case _ => tail.tailNode
    }

    lazy val toValues = edges.flatMap(_.toNodes.map(_.t)).distinct
}
