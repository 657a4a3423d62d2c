// Stand-in for androidx.room:room-rxjava2 (EmptyResultSetException): what a Single query with no row fails with.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
