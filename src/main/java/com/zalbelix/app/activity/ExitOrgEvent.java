/*
 * Fieldless event type; only its class distinguishes an instance.
 */
package com.zalbelix.app.activity;

public class ExitOrgEvent {

    public ExitOrgEvent() {

    }

}
