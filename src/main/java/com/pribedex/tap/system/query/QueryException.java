package com.pribedex.tap.system.query;

/**
 * The checked exception every data call throws.
 */
public class QueryException extends Exception {

	public QueryException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
