/*
 * Unchecked exception that always carries a cause, because both constructors replace a null cause
 * with a new NullPointerException.
 */
package rx.exceptions;

public final class UnsubscribeFailedException extends RuntimeException {

	private static final long serialVersionUID = 4594672310593167598L;

	public UnsubscribeFailedException(Throwable throwable) {
		super(throwable != null ? throwable : new NullPointerException());
	}

	public UnsubscribeFailedException(final String message, final Throwable throwable) {
		super(message, throwable != null ? throwable : new NullPointerException());
	}
}
