package altair.graph.lib.matcher

/**
 * A concrete AnyMatcherLike that can only be created inside the matcher package.
 */
private[matcher] class AnyMatcher[T] extends AnyMatcherLike[T]
