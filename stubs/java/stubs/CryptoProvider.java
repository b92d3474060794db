/*
 * Stand-in for the "Crypto" security provider that Android 4.2 to 8 supplied and
 * org.project.common.tool.Crypts asks for (SecureRandom.getInstance("SHA1PRNG", "Crypto")).
 * Its SHA1PRNG gives the same bytes for the same seed when seeded before first use, the property
 * Crypts builds its AES key on; it hands the work to the JDK's SUN SHA1PRNG. The host side (tests,
 * the start command) calls install(), as the device had it installed.
 */
package stubs;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

public final class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG of the Crypto provider (stand-in)");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static synchronized void install() {
		if (Security.getProvider("Crypto") == null) {
			Security.addProvider(new CryptoProvider());
		}
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom random;

		public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
			random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			random.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			random.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return random.generateSeed(numBytes);
		}
	}
}
