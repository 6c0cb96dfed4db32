package ru.valrobex.delivery.designerscripts;

public class LS_mainpage { 
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues originalSize, java.util.Map designerScaleRates, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int deviceWidth, int deviceHeight, float scale) throws Exception{ 
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) (0.3));
// Two columns by six rows of buttons; the margin is 2% of the smaller screen side.
String _s_margin = anywheresoftware.b4a.BA.NumberToString(Math.min((double) (deviceWidth*0.02),(double) (0.02*deviceHeight)));
// Three margins (left edge, between columns, right edge) come off the width before halving: (720 -
// 43.2) / 2 = 338.4.
String _s_width = anywheresoftware.b4a.BA.NumberToString(((deviceWidth*1.0)-(Double.parseDouble(_s_margin)*3))/(double)2);
// Seven margins, one above each of the six rows plus one below the last: (1280 - 100.8) / 6 =
// 196.53.
String _s_height = anywheresoftware.b4a.BA.NumberToString(((deviceHeight*1.0)-(Double.parseDouble(_s_margin)*7))/(double)6);
// The int cast truncates, so 338.4 becomes 338; a name missing from the views map makes get return
// null and the call throws.
views.get("button1").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button2").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button3").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button4").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button5").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button6").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button7").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button8").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button9").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button10").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button11").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button12").vw.setWidth((int)(Double.parseDouble(_s_width)));
views.get("button1").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button2").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button3").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button4").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button5").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button6").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button7").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button8").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button9").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button10").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button11").vw.setHeight((int)(Double.parseDouble(_s_height)));
views.get("button12").vw.setHeight((int)(Double.parseDouble(_s_height)));
// Odd buttons form the left column.
views.get("button1").vw.setLeft((int)(Double.parseDouble(_s_margin)));
views.get("button3").vw.setLeft((int)(Double.parseDouble(_s_margin)));
views.get("button5").vw.setLeft((int)(Double.parseDouble(_s_margin)));
views.get("button7").vw.setLeft((int)(Double.parseDouble(_s_margin)));
views.get("button9").vw.setLeft((int)(Double.parseDouble(_s_margin)));
views.get("button11").vw.setLeft((int)(Double.parseDouble(_s_margin)));
// Even buttons are aligned to the right edge of the screen.
views.get("button2").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button2").vw.getWidth())));
views.get("button4").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button4").vw.getWidth())));
views.get("button6").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button6").vw.getWidth())));
views.get("button8").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button8").vw.getWidth())));
views.get("button10").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button10").vw.getWidth())));
views.get("button12").vw.setLeft((int)((deviceWidth*1.0-Double.parseDouble(_s_margin)-views.get("button12").vw.getWidth())));
// Row n (1 to 6) starts at margin*n + height*(n-1), and both buttons of a row share one top; row 2
// gives 28.8 + 196.53 = 225.
views.get("button1").vw.setTop((int)(Double.parseDouble(_s_margin)));
views.get("button2").vw.setTop((int)(Double.parseDouble(_s_margin)));
views.get("button3").vw.setTop((int)(Double.parseDouble(_s_margin)*2+Double.parseDouble(_s_height)));
views.get("button4").vw.setTop((int)(Double.parseDouble(_s_margin)*2+Double.parseDouble(_s_height)));
views.get("button5").vw.setTop((int)(Double.parseDouble(_s_margin)*3+Double.parseDouble(_s_height)*2));
views.get("button6").vw.setTop((int)(Double.parseDouble(_s_margin)*3+Double.parseDouble(_s_height)*2));
views.get("button7").vw.setTop((int)(Double.parseDouble(_s_margin)*4+Double.parseDouble(_s_height)*3));
views.get("button8").vw.setTop((int)(Double.parseDouble(_s_margin)*4+Double.parseDouble(_s_height)*3));
views.get("button9").vw.setTop((int)(Double.parseDouble(_s_margin)*5+Double.parseDouble(_s_height)*4));
views.get("button10").vw.setTop((int)(Double.parseDouble(_s_margin)*5+Double.parseDouble(_s_height)*4));
// Last row: 86.4 + 982.67 = 1069, so its bottom at 1265 leaves about one margin above the 1280
// edge.
views.get("button11").vw.setTop((int)(Double.parseDouble(_s_margin)*6+Double.parseDouble(_s_height)*5));
views.get("button12").vw.setTop((int)(Double.parseDouble(_s_margin)*6+Double.parseDouble(_s_height)*5));
}
}
