/*
 * Holds a single ActivityMateriel reference, null until set, and keeps exactly the object passed
 * to the setter.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.ActivityMateriel;

import java.io.Serializable;

/**
 * 请求添加活动素材dto
 */
public class AddActMaterielData implements Serializable {

    private ActivityMateriel activityMateriel;

    public ActivityMateriel getActivityMateriel() {
        return activityMateriel;
    }

    public void setActivityMateriel(ActivityMateriel activityMateriel) {
        this.activityMateriel = activityMateriel;
    }
}
