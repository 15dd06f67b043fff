package altair.graph.lib.matcher

/**
 * A concrete AnyMatcherLike that can only be created inside the lib package.
 */
private[lib] class AnyMatcher[T] extends AnyMatcherLike[T]
