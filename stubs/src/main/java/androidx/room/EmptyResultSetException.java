// Stand-in for androidx.room:room-rxjava2's EmptyResultSetException (not on the mirror for Room 2.4):
// thrown by Room's generated code when a Single query finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
