package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * Payload of the answer to posting a circle; nothing in it is read.
 */
public class AddCircleData implements Serializable {

}
