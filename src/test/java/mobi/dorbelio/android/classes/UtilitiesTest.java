/*
 * Checks that a URL that appears twice in the text is turned into a link at both places, with the
 * href and the link text each set to the URL.
 */
package mobi.dorbelio.android.classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
	@Test
	public void aUrlWrittenTwiceBecomesTwoLinks() {
		assertEquals("see <a href='http://a.example/x'>http://a.example/x</a> and <a href='http://a.example/x'>http://a.example/x</a>",
				Utilities.textToHtmlConvertingURLsToLinks("see http://a.example/x and http://a.example/x"));
	}
}
