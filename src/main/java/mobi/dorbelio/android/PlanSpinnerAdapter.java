/*
 * Spinner adapter whose rows are the plan labels, resolved from labelId in array order, so spinner
 * position i is plans[i]. Drop-down rows are greyed out according to isEnabled.
 */
package mobi.dorbelio.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.HashSet;
import java.util.Set;

class PlanSpinnerAdapter extends ArrayAdapter<String> {
    PlanEntry[] plans;
    /**
     * An entry is disabled only when it is MANAGED and its key is in this set; the set starts
     * empty.
     */
    private Set<String> managedNames = new HashSet();

    public PlanSpinnerAdapter(Context context, PlanEntry[] plans) {
        super(context, android.R.layout.simple_spinner_item);
        this.plans = plans;
        for (PlanEntry plan : plans) {
            add(context.getString(plan.labelId));
        }
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Returning false makes the list consult isEnabled for each position instead of treating all
     * rows as selectable.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = super.getDropDownView(position, convertView, parent);
        // The row view is enabled or disabled to match isEnabled, so that disabled plans look
        // disabled.
        row.setEnabled(isEnabled(position));
        return row;
    }

    public boolean isEnabled(int position) {
        PlanEntry plan = this.plans[position];
        if (plan.type != ManagementType.MANAGED || !this.managedNames.contains(plan.key)) {
            return true;
        }
        return false;
    }
}
