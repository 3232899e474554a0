/*
 * Subtype of BaseDto parameterized with AdData, also marked Serializable.
 */
package com.zalbelix.app.model.dto;

import java.io.Serializable;

public class JoinOrgDto extends BaseDto<AdData> implements Serializable {
}
