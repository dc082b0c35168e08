/*
 * Lists ten message kinds as bare constants, with no values attached.
 */
package com.talrarex.monitor.obj;

public enum MessageType {
	DRIVERFAILE,
	CHAOGAO,
	CHAOYU,
	JINFEI,
	WG,
	WSB,
	RZSB,
	RZTG,
	SHSB,
	SHTG;

}
