package com.melvilia.ginong;

/**
 * Values are plain ints; any other value matches neither mode.
 */
public class SelectionMode {
	//SelectionMode specifies to FileDialog what type of selection the user
	//is doing, which has an impact on the process for selecting a file and
	//returning that selection to the parent.
	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
}
