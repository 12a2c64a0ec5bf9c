/*
 * Exposes RxJava's shared IO scheduler through one project-level accessor.
 */
package com.meltezo.adsdkgroup.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static Scheduler io() {
        return Schedulers.io();
    }
}
