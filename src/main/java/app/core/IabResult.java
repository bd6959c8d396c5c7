/*
 * Result of a billing operation, built from a ResponseCode and an optional message. Success means
 * the code is OK. Equality and hashing use only the code, so results that differ only in message
 * are equal.
 */
package app.core;

public class IabResult {

    private final ResponseCode code;
    private final String message;

    public IabResult( int code, String message ) {
        // The raw int is first mapped to a ResponseCode by fromCode.
        this( ResponseCode.fromCode( code ), message );
    }

    public IabResult( ResponseCode responseCode ) {
        this( responseCode, null );
    }

    public IabResult( ResponseCode responseCode, String message ) {
        this.code = responseCode;

        // A null or blank message falls back to the code's description; otherwise the description
        // is appended, e.g. "failed" becomes "failed (response: <description>)".
        if ( message == null || message.trim().length() == 0 ) {
            this.message = responseCode.description;
        } else {
            this.message = message + " (response: " + responseCode.description + ")";
        }
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        final IabResult iabResult = ( IabResult ) o;

        return code == iabResult.code;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == ResponseCode.OK;
    }
}
