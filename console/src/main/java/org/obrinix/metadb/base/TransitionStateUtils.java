package org.obrinix.metadb.base;

/**
 * States of process instances and messages: 0 running, 1 executed, anything else faulted.
 */
public class TransitionStateUtils {

	public static boolean isActiveState(int state) {
		return state == 0;
	}

	public static boolean isFaultState(int state) {
		// Every state other than 0 and 1, negatives included, counts as faulted.
		return state != 0 && state != 1;
	}
}
