/*
 * Click handler for the profile form's submit button. It reads every field and spinner, then
 * validates them one at a time, writing each accepted value into the activity's userProfile. The
 * first failed check shows a toast or alert and stops. Height and weight are read in the unit of
 * the stored isMetric preference and stored in both units. If every check passes and the profile
 * is complete, it calls sendSignUpRequest.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Locale;

import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Validator;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Numbers;

class SignUpClickListener implements View.OnClickListener {
    final ProfileBasicActivity activity;

    SignUpClickListener(ProfileBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Lowercasing with Locale.US keeps the result independent of the device locale.
        String email = ((EditText) this.activity.findViewById(R.id.Signup_EditText_Email)).getText().toString().toLowerCase(Locale.US);
        String firstName = ((EditText) this.activity.findViewById(R.id.Signup_EditText_FirstName)).getText().toString();
        String lastName = ((EditText) this.activity.findViewById(R.id.Signup_EditText_LastName)).getText().toString();
        String age = ((EditText) this.activity.findViewById(R.id.Signup_EditText_Age)).getText().toString();
        String heightCm = ((EditText) this.activity.findViewById(R.id.Signup_EditText_Height)).getText().toString();
        String heightFeet = ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIFeet)).getText().toString();
        String heightInch = ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIInch)).getText().toString();
        String weight = ((EditText) this.activity.findViewById(R.id.Signup_EditText_Weight)).getText().toString();
        // The ethnicity spinner's item id is used directly as the stored value.
        int ethnicity = (int) ((Spinner) this.activity.findViewById(R.id.Signup_EditText_Ethnicity)).getSelectedItemId();
        String password = ((EditText) this.activity.findViewById(R.id.Signup_EditText_Password)).getText().toString();
        String about = ((EditText) this.activity.findViewById(R.id.Signup_EditText_About)).getText().toString();
        // Scene is stored one-based, so the first spinner item becomes 1, matching the minus-one
        // mapping used when the form is loaded.
        int scene = (int) ((Spinner) this.activity.findViewById(R.id.Signup_EditText_Scene)).getSelectedItemId() + 1;
        // Each accepted value is written into userProfile before the next check, so a later
        // failure leaves earlier fields already updated.
        if (Validator.ValidateName(firstName)) {
            this.activity.userProfile.FirstName = firstName;
            if (Validator.ValidateName(lastName)) {
                this.activity.userProfile.LastName = lastName;
                if (Validator.ValidateEmail(email)) {
                    this.activity.userProfile.Email = email;
                    if (Validator.ValidatePassword(password)) {
                        this.activity.userProfile.Password = password;
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
                        // Height is taken only when a field for the saved unit has text:
                        // centimetres under metric, feet or inches under imperial. Otherwise the
                        // stored heights stay as they were.
                        if (preferences.getBoolean("isMetric", false) && heightCm.length() > 0 || !preferences.getBoolean("isMetric", false) && (heightFeet.length() > 0 || heightInch.length() > 0)) {
                            int height = 0;
                            if (preferences.getBoolean("isMetric", false)) {
                                height = Numbers.getIntFromString(heightCm);
                            } else {
                                // Feet and inches combine into total inches, e.g. 5 and 10 give
                                // 5*12+10 = 70. Either may be blank, so 6 feet alone gives 72.
                                if (heightFeet.length() > 0) {
                                    height = Numbers.getIntFromString(heightFeet) * 12;
                                }

                                if (heightInch.length() > 0) {
                                    height += Numbers.getIntFromString(heightInch);
                                }
                            }

                            // The bounds check uses the entered unit. Failing it ends the click
                            // with earlier profile fields already assigned.
                            if (!Validator.ValidateHeight(height, preferences.getBoolean("isMetric", false))) {
                                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidHeight), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (preferences.getBoolean("isMetric", false)) {
                                // Both units are stored, truncated: 178 cm gives (int)(178/2.54) =
                                // (int)70.08 = 70 inches.
                                this.activity.userProfile.HeightInInch = (int) (height / 2.54D);
                                this.activity.userProfile.HeightInCm = height;
                            } else {
                                this.activity.userProfile.HeightInInch = height;
                                // 70 inches gives (int)(70*2.54) = (int)177.8 = 177 cm.
                                this.activity.userProfile.HeightInCm = (int) (height * 2.54D);
                            }
                        }

                        // A blank weight leaves both stored weights unchanged.
                        if (weight.length() > 0) {
                            if (!Validator.ValidateWeight(Numbers.getIntFromString(weight), preferences.getBoolean("isMetric", false))) {
                                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidWeight), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (preferences.getBoolean("isMetric", false)) {
                                this.activity.userProfile.WeightInKg = Numbers.getIntFromString(weight);
                                // 70 kg gives (int)(70/0.45359237) = 154 lb; the other branch
                                // turns 154 lb into (int)69.85 = 69 kg.
                                this.activity.userProfile.WeightInLb = (int) (Numbers.getIntFromString(weight) / 0.45359237D);
                            } else {
                                this.activity.userProfile.WeightInKg = (int) (Numbers.getIntFromString(weight) * 0.45359237D);
                                this.activity.userProfile.WeightInLb = Numbers.getIntFromString(weight);
                            }
                        }

                        // A blank age leaves the stored age unchanged.
                        if (age.length() > 0) {
                            if (!Validator.ValidateAge(Numbers.getIntFromString(age))) {
                                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidAge), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            this.activity.userProfile.Age = Numbers.getIntFromString(age);
                        }

                        // The remaining checks nest again: ethnicity, then the about text, then
                        // scene.
                        if (Validator.ValidateEthnicity(ethnicity)) {
                            this.activity.userProfile.Ethniciy = ethnicity;
                            if (Validator.ValidateDetail(about)) {
                                this.activity.userProfile.ProfileText = about;
                                if (Validator.ValidateScene(scene)) {
                                    this.activity.userProfile.Scene = scene;
                                    // The request is sent only when IsCompleteProfile accepts the
                                    // assembled profile. Otherwise the incomplete-profile alert is
                                    // shown, with false as its third argument.
                                    if (this.activity.userProfile.IsCompleteProfile()) {
                                        this.activity.sendSignUpRequest();
                                    } else {
                                        this.activity.displayAlert(this.activity, AlertMessageType.IncompleteProfile, false);
                                    }
                                } else {
                                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidEthnicity), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidDetail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.InvalidEthnicity), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.profile_register_warning_password), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.profile_register_warning_email), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.profile_register_warning_last_name), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Each else branch shows a short toast, and the click ends without sending anything.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.profile_register_warning_first_name), Toast.LENGTH_SHORT).show();
        }

    }
}
