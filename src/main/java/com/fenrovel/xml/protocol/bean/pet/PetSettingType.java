/*
 * Two constants, PACKET and SET, with no fields or methods of their own.
 */
package com.fenrovel.xml.protocol.bean.pet;

public enum PetSettingType {
	PACKET, SET;
}
