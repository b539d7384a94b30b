/*
 * Non-instantiable holder whose fail throws an AssertionError with the given message.
 */
package app.core.common.util;

public final class Asserts {

    private Asserts() {
    }

    public static void fail(String message) {
        throw new AssertionError(message);
    }
}
