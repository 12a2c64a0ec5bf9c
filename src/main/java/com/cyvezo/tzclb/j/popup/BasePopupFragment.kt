/*
 * A DialogFragment base that acts as its own LifecycleOwner and keeps fields marked with SaveState
 * across state saving through reflection. onSaveInstanceState writes each non-null annotated field
 * into the Bundle under the field's name, using a put chosen by the value's runtime type. onCreate
 * calls restoreFields, which reads the fields back with a getter chosen by the field's declared
 * type. Only fields declared on the runtime class itself are visited, so annotated fields of a
 * superclass are not saved. The lifecycle registry is created lazily and moved between states by
 * onCreate, onStart, onResume, onStop and onDestroy.
 */
package com.cyvezo.tzclb.j.popup

import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.Logger
import java.io.Serializable
import java.lang.reflect.AccessibleObject

open class BasePopupFragment : DialogFragment(), LifecycleOwner{

  private var lifecycleRegistry: LifecycleRegistry? = null

  companion object {

  }

  /**
   * The annotation must be kept at runtime because it is found by reflection. Its FIELD target
   * puts it on the backing field that declaredFields returns.
   */
  @Target(AnnotationTarget.FIELD)
  @Retention(AnnotationRetention.RUNTIME)
  annotation class SaveState

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Reuses a registry that getLifecycle may already have created, so observers added before
    // onCreate stay with it.
    val mRegistry = lifecycleRegistry ?: LifecycleRegistry(this)
    this.lifecycleRegistry = mRegistry
    mRegistry.setCurrentState(Lifecycle.State.CREATED)
    if (savedInstanceState != null) {
      restoreFields(savedInstanceState)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    //resolve fields
    val fields = this.javaClass.declaredFields
    // Makes private fields readable and writable for the get and set calls below.
    AccessibleObject.setAccessible(fields, true)
    for (f in fields) {
      for (an in f.declaredAnnotations) {
        if (an is SaveState) {
          try {
            // Field.get boxes primitives, so an int field arrives here as Int. A null value writes
            // nothing, and on restore the Bundle getter's default applies (0, false or null).
            val v = f.get(this)
            if (v != null) {
              val k = f.name
              // The first matching branch wins. A String is stored with putString even though it
              // is also a CharSequence and Serializable. A value that matches no branch is
              // silently not saved.
              if (v is Int) {
                outState.putInt(k, f.getInt(this))
              } else if (v is String) {
                outState.putString(k, v)
              } else if (v is Long) {
                outState.putLong(k, f.getLong(this))
              } else if (v is Short) {
                outState.putShort(k, f.getShort(this))
              } else if (v is Boolean) {
                outState.putBoolean(k, f.getBoolean(this))
              } else if (v is Byte) {
                outState.putByte(k, f.getByte(this))
              } else if (v is Char) {
                outState.putChar(k, f.getChar(this))
              } else if (v is CharSequence) {
                outState.putCharSequence(k, v)
              } else if (v is Float) {
                outState.putFloat(k, f.getFloat(this))
              } else if (v is Double) {
                outState.putDouble(k, f.getDouble(this))
              } else if (v is Array<*> && v.isArrayOf<String>()) {
                // The cast is only reached after isArrayOf confirms the runtime component type is
                // String.
                outState.putStringArray(k, v as Array<String?>)
              } else if (v is Parcelable) {
                outState.putParcelable(k, v)
              } else if (v is Serializable) {
                outState.putSerializable(k, v)
              } else if (v is Bundle) {
                outState.putBundle(k, v)
              }
            }
          } catch (e: IllegalArgumentException) {
            // Errors are caught per field, so one field that fails is logged and the others are
            // still saved.
            Logger.log("【BasePopup】=", e.message)
          } catch (e: IllegalAccessException) {
            Logger.log("【BasePopup】=", e.message)
          } catch (e: Exception) {
            Logger.log("【BasePopup】=", e.message)
          }
        }
      }
    }
    super.onSaveInstanceState(outState)
  }

  private fun restoreFields(savedInstanceState: Bundle) {
    //resolve fields
    val fields = this.javaClass.declaredFields
    AccessibleObject.setAccessible(fields, true)
    for (f in fields) {
      for (an in f.declaredAnnotations) {
        if (an is SaveState) {
          try {
            val k = f.name
            // Restore dispatches on the declared type, not on a value. A Kotlin Int field has the
            // primitive type int and matches Int::class.java. A nullable Int? field is
            // java.lang.Integer, so it falls through to the Serializable branch.
            val tp = f.type
            if (tp == Int::class.java) {
              // A key missing from the Bundle gives getInt's default of 0. The other primitive
              // getters below behave the same way.
              f.setInt(this, savedInstanceState.getInt(k))
            } else if (String::class.java.isAssignableFrom(tp)) {
              f.set(this, savedInstanceState.getString(k))
            } else if (Serializable::class.java.isAssignableFrom(tp)) {
              f.set(this, savedInstanceState.getSerializable(k))
            } else if (tp == Long::class.java) {
              f.setLong(this, savedInstanceState.getLong(k))
            } else if (tp == Short::class.java) {
              f.setShort(this, savedInstanceState.getShort(k))
            } else if (tp == Boolean::class.java) {
              f.setBoolean(this, savedInstanceState.getBoolean(k))
            } else if (tp == Byte::class.java) {
              f.setByte(this, savedInstanceState.getByte(k))
            } else if (tp == Char::class.java) {
              f.setChar(this, savedInstanceState.getChar(k))
            } else if (CharSequence::class.java.isAssignableFrom(tp)) {
              f.set(this, savedInstanceState.getCharSequence(k))
            } else if (tp == Float::class.java) {
              f.setFloat(this, savedInstanceState.getFloat(k))
            } else if (tp == Double::class.java) {
              f.setDouble(this, savedInstanceState.getDouble(k))
            } else if (Array<String>::class.java.isAssignableFrom(tp)) {
              // Array<String>::class.java is String[], so only String array fields match here.
              f.set(this, savedInstanceState.getStringArray(k))
            } else if (Parcelable::class.java.isAssignableFrom(tp)) {
              f.set(this, savedInstanceState.getParcelable<Parcelable>(k))
            } else if (Bundle::class.java.isAssignableFrom(tp)) {
              f.set(this, savedInstanceState.getBundle(k))
            }
          } catch (e: IllegalArgumentException) {
            Logger.log("【BasePopup】=", e.message)
          } catch (e: IllegalAccessException) {
            Logger.log("【BasePopup】=", e.message)
          } catch (e: Exception) {
            Logger.log("【BasePopup】=", e.message)
          }
        }
      }
    }
  }

  /**
   * Created on demand because the lifecycle can be asked for before onCreate runs. onCreate then
   * reuses this same registry.
   */
  override fun getLifecycle(): Lifecycle {
    if (this.lifecycleRegistry == null) {
      this.lifecycleRegistry = LifecycleRegistry(this)
    }
    return this.lifecycleRegistry!!
  }

  override fun onStart() {
    super.onStart()
    //生命周期管理
    if (lifecycleRegistry != null) {
      lifecycleRegistry!!.currentState = Lifecycle.State.STARTED
    }
  }

  override fun onResume() {
    super.onResume()
    lifecycleRegistry?.currentState = Lifecycle.State.RESUMED
  }

  override fun onStop() {
    super.onStop()
    // onStop moves the state back down to CREATED, which lets observers see the stop.
    lifecycleRegistry?.currentState = Lifecycle.State.CREATED
  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
  }

}
