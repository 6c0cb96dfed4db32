// Stand-in for the DateUtils library's code module (declared by every page, no member used): written from its callers in this app.
package b4a.example;

public class dateutils {
}
