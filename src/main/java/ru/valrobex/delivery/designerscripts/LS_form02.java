/*
 * Auto-scales every view of the layout with a scale rate of 0.3.
 */
package ru.valrobex.delivery.designerscripts;

public class LS_form02 { 
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues originalSize, java.util.Map designerScaleRates, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int deviceWidth, int deviceHeight, float scale) throws Exception{ 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) (0.3));
// Runs after setScaleRate so each view in the map is scaled with that rate.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
