/*
 * Binds MemberData1 as BaseDto's payload type, adding no members.
 */
package com.zalbelix.app.model.dto;

public class MemberDto1 extends BaseDto<MemberData1> {

}
