/*
 * Supplies a transformer for compose() that runs upstream work on RxJava's io pool and delivers
 * items and terminal events on the Android main thread.
 */
package com.ralvedex.ibrarybasic;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DisposeManager {

    /**
     * 切换线程：在 io 线程执行，在主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> getSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
