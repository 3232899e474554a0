/*
 * Mutable holder for one ActivityMateriel, read and written through a plain getter and setter, and
 * null until set.
 */
package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.ActivityMateriel;

public class AddItemEvent{
    private ActivityMateriel activityMateriel;

    public ActivityMateriel getActivityMateriel() {
        return activityMateriel;
    }

    public void setActivityMateriel(ActivityMateriel activityMateriel) {
        this.activityMateriel = activityMateriel;
    }
}
