// Stand-in for the XUI Views library's utilities module (XUIViewsUtils, named bina.Logistic.xuiviewsutils in
// the app's package): the modules only name it as a field type.
package bina.Logistic;

/**
 * Empty here, unlike the library's module, which holds helper methods for views.
 */
public class xuiviewsutils {
}
