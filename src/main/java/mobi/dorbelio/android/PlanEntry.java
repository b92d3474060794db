/*
 * Pairs a plan key with the string resource id used as its label and its management type.
 */
package mobi.dorbelio.android;

class PlanEntry {
    public String key;
    public int labelId;
    public ManagementType type;

    public PlanEntry(String key, int labelId, ManagementType type) {
        this.key = key;
        this.labelId = labelId;
        this.type = type;
    }
}
