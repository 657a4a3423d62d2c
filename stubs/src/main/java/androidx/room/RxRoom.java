// Stand-in for androidx.room:room-rxjava2 (RxRoom), which the mirror doesn't serve in a version that fits Room 2.4.2:
// only the member Room's generated DAO code calls for Single queries.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
