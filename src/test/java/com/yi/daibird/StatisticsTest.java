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
			Statistics.buy("egt_revive", 1, 9.99);
			Statistics.onKillProcessOrExit();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("call DCVirtualCurrency.onChargeOnlySuccess"));
	}
}
