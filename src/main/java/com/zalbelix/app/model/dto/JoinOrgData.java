/*
 * Empty Serializable class with no fields, so an instance carries no data.
 */
package com.zalbelix.app.model.dto;

import java.io.Serializable;

public class JoinOrgData implements Serializable {

}
