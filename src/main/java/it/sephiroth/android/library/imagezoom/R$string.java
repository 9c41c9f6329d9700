/*
 * Holds integer resource identifiers for the app name and hello strings.
 */
package it.sephiroth.android.library.imagezoom;

public final class R$string {
	public static final int app_name = 0x7f0b0010;
	public static final int hello = 0x7f0b000f;
}
