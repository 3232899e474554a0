/*
 * Serializable class with only a no-argument constructor and a fixed serialVersionUID; it holds no
 * data.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

public class UImage implements Serializable {

	private static final long serialVersionUID = -8640707572627356186L;
	
	public UImage() {
		
	}
	
}
