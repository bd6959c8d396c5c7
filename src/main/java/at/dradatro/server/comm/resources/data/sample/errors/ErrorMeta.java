package at.dradatro.server.comm.resources.data.sample.errors;

/**
 * class for meta data in the error response of {@link SampleError}
 * subclasses have json tags for different error codes defined.
 */
public abstract class ErrorMeta {}
