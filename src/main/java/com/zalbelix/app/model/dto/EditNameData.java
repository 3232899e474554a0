package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * Payload of the answer to renaming; nothing in it is read.
 */
public class EditNameData implements Serializable {

}
