/*
 * Terminates every Path chain: edges is Nil, while head, tail, headNode and tailNode are lazy, so
 * each throws only when accessed.
 */
package altair.graph.lib.graph

object EmptyPath extends PathLike[Nothing]{

    val edges = Nil

    lazy val head: Nothing = throw new NoSuchElementException("head of empty Path")
    lazy val tail: Nothing = throw new UnsupportedOperationException("tail of empty Path")

    lazy val headNode: Nothing = throw new NoSuchElementException("headNode of empty Path")
    lazy val tailNode: Nothing = throw new NoSuchElementException("tailNode of empty Path")
}
