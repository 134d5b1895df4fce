/*
 * Declares two no-argument callbacks that an implementing class provides.
 */
package com.galvenor;

public interface IBxActivity {
	void adClosed();

	void adOnInitClosed();

}
