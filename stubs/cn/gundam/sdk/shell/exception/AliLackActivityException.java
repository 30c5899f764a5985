// Stand-in for the UC game SDK: thrown when a call gets no activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("no activity");
    }
}
