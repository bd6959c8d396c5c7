/*
 * Wraps an exception as a value object whose equality, hash code and text all follow that
 * exception.
 */
package app.core;

public final class SyncStatus {

	private final Exception exception;

	public SyncStatus(Exception exception){
		Preconditions2.checkParameterIsNotNull(exception, "exception");
		this.exception = exception;
	}

	public final Exception getError() {
		return this.exception;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof SyncStatus) {
				SyncStatus syncStatus = (SyncStatus) other;
				// Preconditions2.areEqual compares the wrapped exceptions, so two statuses are
				// equal when their exceptions are.
				if (Preconditions2.areEqual(this.exception, syncStatus.exception)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		Exception exception = this.exception;
		return exception != null ? exception.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "SyncError(exception=" + this.exception + ")";
	}
}
