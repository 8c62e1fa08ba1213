package com.calnono.ademma.common.utils.helper;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

/**
 * Ademma implementation of path matcher for URIs. It matches a path against the
 * configured URL patterns, using Ant Path Matcher provided by Spring by default.
 *
 */
public class AdemmaUrlPathMatcher implements AdemmaPathMatcher {

	private String[] urlPatterns;

	private PathMatcher matcher;

	public AdemmaUrlPathMatcher(String[] urlPatterns) {
		this(urlPatterns, new AntPathMatcher());
	}

	public AdemmaUrlPathMatcher(String[] urlPatterns, PathMatcher matcher) {
		// The array is cloned so later changes by the caller do not alter the patterns; a null
		// array is kept as null, so match throws NullPointerException.
		this.urlPatterns = urlPatterns != null ? urlPatterns.clone() : null;
		this.matcher = matcher;
	}

	@Override
	public boolean match(String path) {
		// Returns on the first matching pattern, so the order only affects speed; an empty array
		// matches nothing.
		for ( String urlPattern : this.urlPatterns ) {
			boolean match = this.matcher.match(urlPattern, path);
			if ( match ) {
				return true;
			}
		}
		return false;
	}
}
