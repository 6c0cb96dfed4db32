// Stand-in for the XUI Views library's XUIViewsUtils code module (declared by every page, no member used): written from its callers in this app.
package ru.valrobex.delivery;

/**
 * Empty here, unlike the library module.
 */
public class xuiviewsutils {
}
