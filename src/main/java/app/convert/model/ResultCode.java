/*
 * Holds no state: the constructor accepts an integer code and keeps nothing.
 */
package app.convert.model;

public final class ResultCode {

    public ResultCode(int code) {}
}
