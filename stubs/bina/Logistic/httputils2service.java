// Stand-in for the HTTP utilities library's service (HttpUtils2Service, named bina.Logistic.httputils2service
// in the app's package): the modules only name it as a field type; httpjob does the requests itself.
package bina.Logistic;

/**
 * Empty here, unlike the library's service, which submits and runs each HttpJob's request.
 */
public class httputils2service {
}
