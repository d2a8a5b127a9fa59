/*
 * Builds display names and keys for events from the event type. Only UNDEFINED events get their
 * goal category appended, so custom events stay distinct.
 */
package co.ab180.airbridge.internal.network;

import co.ab180.airbridge.internal.t.EventSeed;
import co.ab180.airbridge.internal.network.model.GoalData;
import co.ab180.airbridge.internal.network.model.GoalType;

import org.jetbrains.annotations.NotNull;

public final class GoalNames {
    @NotNull
    public static final String getGoalName(@NotNull EventSeed eventSeed) {
        StringBuilder result = new StringBuilder();
        result.append(eventSeed.getEventType().name());
        if (eventSeed.getEventType() == GoalType.UNDEFINED) {
            GoalData goalData = eventSeed.getGoalData();
            // For example, category "signup" gives "UNDEFINED(signup)", and null goalData gives
            // "UNDEFINED(null)".
            result.append("(" + (goalData != null ? goalData.getCategory() : null) + ')');
        }
        return result.toString();
    }

    @NotNull
    public static final String getGoalKey(@NotNull EventSeed eventSeed) {
        StringBuilder result = new StringBuilder();
        // Uses the type's getValue() rather than its enum name, unlike getGoalName.
        result.append(eventSeed.getEventType().getValue());
        if (eventSeed.getEventType() == GoalType.UNDEFINED) {
            GoalData goalData = eventSeed.getGoalData();
            // The category follows "@": category "signup" gives the type value followed by
            // "@signup", and null goalData appends "@null".
            result.append("@" + (goalData != null ? goalData.getCategory() : null));
        }
        return result.toString();
    }
}
