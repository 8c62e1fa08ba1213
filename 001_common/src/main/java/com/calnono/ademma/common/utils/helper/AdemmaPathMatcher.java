package com.calnono.ademma.common.utils.helper;

/**
 * Ademma interface to provide a natural way to match paths. In this way, the
 * implementation of a matcher for URIs is uncoupled.
 *
 */
public interface AdemmaPathMatcher {
	/**
	 * Returns true when the path is accepted by this matcher.
	 */
	boolean match(String path);
}
