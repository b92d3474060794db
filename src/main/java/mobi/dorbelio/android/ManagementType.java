/*
 * Marks a plan entry as managed or unmanaged; PlanSpinnerAdapter may disable only MANAGED entries.
 */
package mobi.dorbelio.android;

enum ManagementType {
    MANAGED,
    UNMANAGED
}
