/*
 * Holds one SoftInfo in a public static field for the whole app; it is null until assigned.
 */
package common.setting;

public class Setting {
	public static SoftInfo softInfo;
}
