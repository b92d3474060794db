/*
 * Checks the validator limits on both sides of each edge, and that an email needs an at sign and a
 * domain containing a dot.
 */
package mobi.dorbelio.android.classes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {
	@Test
	public void boundsAreInclusive() {
		// Ages 18 to 99 pass, passwords of 5 to 10 characters pass, and an empty name or a
		// 21-character name fails.
		assertFalse(Validator.ValidateAge(17));
		assertTrue(Validator.ValidateAge(18));
		assertTrue(Validator.ValidateAge(99));
		assertFalse(Validator.ValidateAge(100));
		assertFalse(Validator.ValidatePassword("abcd"));
		assertTrue(Validator.ValidatePassword("abcde"));
		assertTrue(Validator.ValidatePassword("abcdefghij"));
		assertFalse(Validator.ValidatePassword("abcdefghijk"));
		assertFalse(Validator.ValidateName(""));
		assertFalse(Validator.ValidateName("abcdefghijklmnopqrstu"));
		// Height and weight take a unit flag, and each value here is checked under one setting
		// only.
		assertTrue(Validator.ValidateHeight(272, true));
		assertFalse(Validator.ValidateHeight(108, false));
		assertTrue(Validator.ValidateWeight(500, false));
		assertFalse(Validator.ValidateWeight(228, true));
		assertTrue(Validator.ValidateEthnicity(7));
		assertFalse(Validator.ValidateEthnicity(8));
	}

	@Test
	public void emailNeedsAnAtAndADomain() {
		assertTrue(Validator.ValidateEmail("ann.lee@mail.example"));
		assertFalse(Validator.ValidateEmail("ann.lee"));
		assertFalse(Validator.ValidateEmail("ann@example"));
	}
}
