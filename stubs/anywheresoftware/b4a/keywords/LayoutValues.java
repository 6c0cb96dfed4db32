// Stand-in for the B4A runtime's LayoutValues (the designer scripts' original-size parameter, a type only): written from its callers in this app.
package anywheresoftware.b4a.keywords;

/**
 * Empty here; B4A's LayoutValues carries Width, Height and Scale.
 */
public class LayoutValues {
}
