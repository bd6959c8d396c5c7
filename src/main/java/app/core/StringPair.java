/*
 * Mutable pair of two strings; the constructor fills both through the public setters, and either
 * value can be replaced later independently.
 */
package app.core;

public class StringPair {

    private String first;
    private String second;

    public StringPair( String first, String second ) {
        this.setSecond( second );
        this.setFirst( first );
    }

    public String getFirst() {
        return first;
    }

    public void setFirst( String first ) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond( String str ) {
        this.second = str;
    }
}
