/*
 * Stores and reads values in one private SharedPreferences file named by DATA_NAME. put and get
 * pick a typed setter or getter from the runtime type of the value or default, and put saves
 * through EditorApplier. putLong and getLong use the application instance, and the travel-tip pair
 * uses them to record the current time and check whether a day has passed.
 */
package ctrip.android.livestream.view.utli.crh

import android.content.Context
import android.content.SharedPreferences
import ctrip.base.component.CtripBaseApplication
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object CTCrhSharedPreferences {

    private const val DATA_NAME = "CTRIP.CRH.SHARED.PREFERENCES"

    /**
     * Types other than String, Int, Boolean, Float and Long are stored as their toString() text,
     * so reading them back needs a String default.
     */
    fun put(context: Context, key: String, `object`: Any) {
        val sp = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (`object` is String) {
            editor.putString(key, `object`)
        } else if (`object` is Int) {
            editor.putInt(key, `object`)
        } else if (`object` is Boolean) {
            editor.putBoolean(key, `object`)
        } else if (`object` is Float) {
            editor.putFloat(key, `object`)
        } else if (`object` is Long) {
            editor.putLong(key, `object`)
        } else {
            editor.putString(key, `object`.toString())
        }
        EditorApplier.applyEditor(editor)
    }

    /**
     * The default's type picks the getter, so it must match the stored type; any other default
     * type returns null without reading.
     */
    operator fun get(context: Context, key: String, defaultObject: Any): Any? {
        val sp = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE)
        if (defaultObject is String) {
            return sp.getString(key, defaultObject)
        } else if (defaultObject is Int) {
            return sp.getInt(key, defaultObject)
        } else if (defaultObject is Boolean) {
            return sp.getBoolean(key, defaultObject)
        } else if (defaultObject is Float) {
            return sp.getFloat(key, defaultObject)
        } else if (defaultObject is Long) {
            return sp.getLong(key, defaultObject)
        }
        return null
    }

    fun putLong(key: String, value: Long): Boolean {
        val editor = CtripBaseApplication.getInstance().getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        // commit() writes synchronously and returns whether the write succeeded.
        return editor.commit()
    }

    fun getLong(key: String): Long {
        // Returns 0 when the key is absent.
        return CtripBaseApplication.getInstance().getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE).getLong(key, 0)
    }

    fun saveCrhTravelTipTime() {
        CTCrhSharedPreferences.putLong(CTCrhSharedPreferences.CRH_SP_KEY_TRAVEL_TIP, System.currentTimeMillis())
    }

    fun isShowCrhTravelTip(): Boolean {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; with no saved time, 0 is read and the tip
        // shows.
        return (System.currentTimeMillis() - CTCrhSharedPreferences.getLong(CTCrhSharedPreferences.CRH_SP_KEY_TRAVEL_TIP) > 24 * 60 * 60 * 1000)
    }

    /**
     * Saves editor changes with apply() when it is available, otherwise with commit()
     */
    private object EditorApplier {
        /**
         * Looked up once when EditorApplier is first used; null if the method is missing.
         */
        private val applyMethod = findApplyMethod()

        private fun findApplyMethod(): Method? {
            try {
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (e: NoSuchMethodException) {
                // Ignore
            }

            return null
        }

        fun applyEditor(editor: SharedPreferences.Editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor)
                    return
                }
            } catch (e: IllegalArgumentException) {
                // Ignore
            } catch (e: IllegalAccessException) {
                // Ignore
            } catch (e: InvocationTargetException) {
                // Ignore
            }

            // Reached when apply is unavailable or its reflective call fails.
            editor.commit()
        }
    }

    /**
     * Key under which saveCrhTravelTipTime stores the time in milliseconds.
     */
    const val CRH_SP_KEY_TRAVEL_TIP = "crhTravelTipTime"
}
