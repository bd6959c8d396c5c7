/*
 * Wraps a single int result code in a Serializable object.
 */
package app.core;

import java.io.Serializable;

public class ResultCode implements Serializable {

    private int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
