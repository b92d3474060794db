/*
 * Declares an empty class with no fields or methods.
 */
package mobi.dorbelio.android.api2;

public class ApiConstants {
}
