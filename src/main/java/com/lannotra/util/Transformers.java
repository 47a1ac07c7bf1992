package com.lannotra.util;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava scheduler pairs: work on the io scheduler, results on the main thread.
 */
public class Transformers {

    static {
        // A load dropped mid-request (detach, refresh) fails after nobody waits for it: ignore that
        // failure; any other goes to the thread's handler as before.
        RxJavaPlugins.setErrorHandler(e -> {
            if (!(e instanceof UndeliverableException)) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        });
    }

    public static <T> SingleTransformer<T, T> singleSchedulers() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
