// Stand-in for the date utilities library's module (DateUtils, b4a.example.dateutils): the modules only
// name it as a field type.
package b4a.example;

/**
 * Empty here, unlike the DateUtils library module, which holds date functions.
 */
public class dateutils {
}
