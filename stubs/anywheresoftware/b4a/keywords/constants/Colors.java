// Stand-in for the B4A runtime's Colors constants: written from its callers in this app.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Transparent = 0;
	public static final int Black = 0xFF000000;
	public static final int White = 0xFFFFFFFF;
	public static final int Red = 0xFFFF0000;
	public static final int Yellow = 0xFFFFFF00;
	public static final int Gray = 0xFF888888;
	public static final int LightGray = 0xFFCCCCCC;

	public static int RGB(int r, int g, int b) {
		return ARGB(255, r, g, b);
	}
	public static int ARGB(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
