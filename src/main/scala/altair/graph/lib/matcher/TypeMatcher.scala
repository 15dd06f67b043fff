/*
 * Matches values whose runtime class conforms to T through the ClassTag extractor, so generic type
 * arguments go unchecked.
 */
package altair.graph.lib.matcher

import scala.reflect.ClassTag

class TypeMatcher[A, T <: A](implicit classTag: ClassTag[T]) extends Matcher[A]{
    override def matches[B <: A](x: B): Boolean = x match {
        case classTag(_) => true
        case _ => false
    }
}
