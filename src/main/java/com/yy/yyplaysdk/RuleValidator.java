/*
 * A user name is valid only when it is non-null and RuleChecker's check() returns 0.
 */
package com.yy.yyplaysdk;

public class RuleValidator {

	public static boolean isValid(String userName) {
		if (userName == null) {
			return false;
		}

		return 0 == new RuleChecker(userName).check();
	}
}
