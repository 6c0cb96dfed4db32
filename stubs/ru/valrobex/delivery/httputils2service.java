// Stand-in for the HttpUtils2 library's service module (declared by every page, no member used): written from its callers in this app.
package ru.valrobex.delivery;

public class httputils2service {
}
