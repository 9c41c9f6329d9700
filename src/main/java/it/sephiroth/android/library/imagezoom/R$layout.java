/*
 * Holds the integer resource identifier used to reference the main layout.
 */
package it.sephiroth.android.library.imagezoom;

public final class R$layout {
	public static final int main = 0x7f03001d;
}
