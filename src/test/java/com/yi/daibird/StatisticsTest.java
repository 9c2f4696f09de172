/*
 * Plain JUnit check that Statistics.pay, after init with a null context, reaches
 * DCVirtualCurrency.onChargeOnlySuccess. The call is seen only as text on System.out, which is
 * captured and restored in finally.
 */
package com.yi.daibird;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StatisticsTest {
	@Test
	public void forwardsToDataEye() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Statistics.init(null);
			Statistics.pay(6, 60, 1);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("call DCVirtualCurrency.onChargeOnlySuccess"));
	}
}
