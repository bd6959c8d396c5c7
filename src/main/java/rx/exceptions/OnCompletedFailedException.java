/*
 * Unchecked exception whose cause is never null: either constructor swaps a null cause for a new
 * NullPointerException.
 */
package rx.exceptions;

public final class OnCompletedFailedException extends RuntimeException {

	private static final long serialVersionUID = 8622579378868820554L;

	public OnCompletedFailedException(Throwable throwable) {
		super(throwable != null ? throwable : new NullPointerException());
	}

	public OnCompletedFailedException(final String message, final Throwable throwable) {
		super(message, throwable != null ? throwable : new NullPointerException());
	}
}
