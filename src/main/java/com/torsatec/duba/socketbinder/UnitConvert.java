package com.torsatec.duba.socketbinder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UnitConvert {

	/** The int in the first four bytes, read in the given byte order. */
	public static int bytes2int(byte[] bytes, ByteOrder order) {
		return ByteBuffer.wrap(bytes, 0, 4).order(order).getInt();
	}
}
