// Stand-in for androidx.room:room-rxjava2's RxRoom (not on the mirror for Room 2.4): the one member
// Room's generated DAO code calls for Single queries.
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
