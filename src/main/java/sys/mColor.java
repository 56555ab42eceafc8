/*
 * Named colours as 0xRRGGBB ints with a zero top byte, kept as static fields.
 */
package sys;

public class mColor {
	/**
	 * Fields are not final, so any reassignment changes the colour for every user.
	 */
	public static int black     = 0x00000000;
	public static int white     = 0x00FFFFFF;
	public static int red       = 0x00FF0000;
	public static int green     = 0x0000FF00;
	public static int blue      = 0x000000FF;
	public static int lightBlue = 0x00EBEBFF;
	public static int yellow    = 0x00FFFF00;
	public static int cyan      = 0x0000FFFF;
	public static int magenta   = 0x00FF00FF;
	public static int orange    = 0x00FFC000;
	public static int darkOrange= 0x00FF6000;
	public static int pink      = 0x00FFAFAF;
	public static int gray      = 0x00808080;
	public static int lightGray = 0x00C0C0C0;
	public static int darkGray  = 0x00404040;
}
