// Stand-in for the B4XCollections library's code module (declared by every page, no member used): written from its callers in this app.
package ru.valrobex.delivery;

public class b4xcollections {
}
