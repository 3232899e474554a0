package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * The broadcaster of a live, as the watch-live answer carries it.
 */
public class LiveMember implements Serializable {

}
