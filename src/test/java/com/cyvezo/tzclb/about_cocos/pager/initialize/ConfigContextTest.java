package com.cyvezo.tzclb.about_cocos.pager.initialize;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.base.application.AppStrategy;
import com.cyvezo.tzclb.application.App;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConfigContextTest {

    private static Class<?> strategyFor(String channel) throws Exception {
        App.configRemb().withChannel(channel);
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ConfigContext context = new ConfigContext(owner.getLifecycle());
        Field strategy = ConfigContext.class.getDeclaredField("strategy");
        strategy.setAccessible(true);
        return strategy.get(context).getClass();
    }

    @Test
    public void eachChannelFamilyGetsItsStrategy() throws Exception {
        String name = AppStrategy.strategy().appEngName();
        assertEquals(InitializePager.class, strategyFor(name + "ks"));
        assertEquals(InitializePager.class, strategyFor("KS_" + name));
        assertEquals(SplashInitPresenter.class, strategyFor(name + "yingyongbao"));
        assertEquals(SplashPresenter.class, strategyFor("bd" + name + "01"));
        assertEquals(SplashPresenter.class, strategyFor("cbd" + name));
        assertEquals(InitializePresenter2.class, strategyFor(name + "vivo"));
        assertEquals(InitializePresenter.class, strategyFor(name + "oppo"));
        assertEquals(SplashPresenter3.class, strategyFor(name + "huawei"));
        assertEquals(SplashPresenter3.class, strategyFor(name + "360"));
        assertEquals(SplashPresenter3.class, strategyFor("xiaomi_" + name));
        assertEquals(SplashPresenter3.class, strategyFor("ttfbzy"));
        assertEquals(SplashPresenter2.class, strategyFor(name + "official"));
        assertEquals(SplashPresenter2.class, strategyFor(name + "oppo2"));
    }
}
