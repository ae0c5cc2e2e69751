package com.fenrovel.common.utils.string;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

	/** The download size labels: a remainder of 1 KB (a float printed as 9.765625E-4) is no tenth. */
	@Test
	public void megabyteLabelsShowTheFirstTenth() {
		assertEquals("1.0M", StringUtils.getFluxStringM(1049600L));
		assertEquals("1.5M", StringUtils.getFluxStringM(1572864L));
	}

	/** Sizes with a remainder show it in thousandths of the unit. */
	@Test
	public void kilobyteLabelsShowThousandths() {
		assertEquals("1.500KB", StringUtils.getFluxString(1536L));
		assertEquals("1.976KB", StringUtils.getFluxString(2024L));
	}
}
