/*
 * Counts started activities to tell when the app as a whole becomes visible or hidden, emitting
 * one lifecycle step per transition rather than one per activity.
 */
package co.ab180.airbridge.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import co.ab180.airbridge.core.lifecycle.common.LifecycleType

/**
 * Activity callbacks that emit the app's launch, return to the foreground and move to the
 * background to [Lifecycle].
 */
class ActivityLifecycleEmitter : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    private var launched = false

    override fun onActivityStarted(activity: Activity) {
        // Only the step from 0 to 1 emits. For example, activity A starts (LAUNCHED), B starts, A
        // and B stop (BACKGROUNDED once), and A starts again (FOREGROUNDED).
        if (startedActivities++ == 0) {
            Lifecycle.emit(if (launched) LifecycleType.FOREGROUNDED else LifecycleType.LAUNCHED, activity)
            launched = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The positive check keeps a stop without a matching start from driving the count below
        // zero.
        if (startedActivities > 0 && --startedActivities == 0) {
            Lifecycle.emit(LifecycleType.BACKGROUNDED, activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
