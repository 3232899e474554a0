/*
 * Binds DonateData as BaseDto's payload type and marks it Serializable.
 */
package com.zalbelix.app.model.dto;

import java.io.Serializable;

public class DonateDto extends BaseDto<DonateData> implements Serializable {

}
