/*
 * Runs the user API against the test backend under Robolectric, with App as the application. One
 * test logs out, registers a device account, saves its access key into the current user and reads
 * user info with it. It expects a nickname while the account still counts as anonymous. The other
 * subscribes a BaseObserver bound to a CompositeDisposable and expects the composite to be empty
 * afterwards.
 */
package com.cyvezo.tzclb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.BackendRule;
import com.cyvezo.tzclb.application.App;
import com.cyvezo.tzclb.network.BaseObserver;
import com.cyvezo.tzclb.remote.model.VmAccessKey;
import com.cyvezo.tzclb.remote.model.VmUserInfo;

import io.reactivex.disposables.CompositeDisposable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserApiTest {

    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void registeredDeviceAccountReadsItsOwnUserInfo() {
        App.logout();
        VmAccessKey key = UserApi.register().blockingFirst();
        assertTrue(key.isRegistered());
        App.user().setAccessKey(key.getAccessKey()).save();

        VmUserInfo info = UserApi.getUserInfo().blockingFirst();

        assertNotNull(info.nickName);
        assertTrue(App.isAnonymous());
    }

    @Test
    public void finishedRequestLeavesItsComposite() {
        CompositeDisposable composite = new CompositeDisposable();
        UserApi.register().subscribe(new BaseObserver<VmAccessKey>(composite) {
            @Override
            public void onSuccess(VmAccessKey vm) {
            }
        });
        // The size is read straight after subscribe with no idling, so the request must finish and
        // its observer leave the composite before subscribe returns.
        assertEquals(0, composite.size());
    }
}
