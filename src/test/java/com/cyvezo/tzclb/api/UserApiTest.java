package com.cyvezo.tzclb.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvezo.tzclb.application.App;
import com.cyvezo.tzclb.remote.model.VmAccessKey;
import com.cyvezo.tzclb.remote.model.VmUserInfo;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserApiTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("api.host", BackendServer.start(0));
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("api.host");
        BackendServer.stop();
    }

    @Test
    public void registeredDeviceAccountReadsItsOwnUserInfo() {
        App.logout();
        VmAccessKey key = UserApi.register().blockingFirst();
        assertTrue(key.isRegistered());
        App.user().setAccessKey(key.getAccessKey()).save();

        VmUserInfo info = UserApi.getUserInfo2().blockingFirst();

        assertNotNull(info.nickName);
        assertTrue(App.isAnonymous());
    }
}
