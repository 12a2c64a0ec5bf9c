package com.meltezo.adsdkgroup.f;

import com.meltezo.adsdkgroup.listener.InsertAdListener;

/**
 * An {@link InsertAdListener} whose time-over event is {@link #a()}.
 */
public abstract class b_2 implements InsertAdListener {
    public abstract void a();

    @Override
    public void onAdTimeOver() {
        a();
    }
}
