package com.android.base.helper

import com.android.base.application.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PrefTest {

    class Profile(var name: String? = null, var level: Int = 0) : Pref.Rememberable {
        override val prefKey: String
            get() = javaClass.name
    }

    @Test
    fun rememberRestoreForget() {
        Pref.remember(Profile("ann", 3))

        val restored = Pref.restore(Profile::class.java)!!
        assertEquals("ann", restored.name)
        assertEquals(3, restored.level)
        assertEquals(3, Pref.i(Profile::class.java)!!.level)

        Pref.forget(restored)
        assertNull(Pref.restore(Profile::class.java))
    }
}
