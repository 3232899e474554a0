/*
 * Binds ActInfoData as BaseDto's type argument and adds Serializable.
 */
package com.zalbelix.app.model.dto;

import java.io.Serializable;

public class ActInfoDto extends BaseDto<ActInfoData> implements Serializable {

}
