// Stand-in for the B4XPages library's B4XPages code module: written from its callers in this app.
package ru.valrobex.delivery;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xpages {
public static b4xpagesmanager _manager = null;

public static b4xpagesmanager _getmanager(BA _ba) {
return _manager;
}
public static b4xmainpage _mainpage(BA _ba) {
return (b4xmainpage) _manager._pages.get("mainpage").B4XPage;
}
public static String _addpage(BA _ba, String _id, Object _page) throws Exception {
return _manager._addpage(_id, _page);
}
public static String _showpage(BA _ba, String _id) throws Exception {
return _manager._showpage(_id);
}
public static String _closepage(BA _ba, Object _page) throws Exception {
return _manager._closepage(_page);
}
public static String _settitle(BA _ba, Object _page, Object _title) {
return _manager._settitle(_page, _title);
}
/**
 * Ignores the page argument, while B4XPages resolves the native parent of the given page.
 */
public static B4XViewWrapper _getnativeparent(BA _ba, Object _page) {
return _manager._getnativeparent();
}
}
