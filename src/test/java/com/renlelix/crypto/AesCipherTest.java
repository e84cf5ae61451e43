/*
 * Round-trips names through AesCipher and its hex form. Each hex pair is one byte, so 32 hex
 * characters are one 16-byte block and 64 are two; a 16-character name fills a second block. The
 * decrypted text is trimmed because padding remains after the name.
 */
package com.renlelix.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The users table keeps the username as hex AES text and shows its decryption as the display name.
 */
public class AesCipherTest {
	@Test
	public void hexCipherTextDecryptsToThePaddedName() throws Exception {
		AesCipher cipher = new AesCipher();
		String hex = AesCipher.toHex(cipher.encrypt("jane"));
		assertNotEquals("jane", hex);
		assertEquals(32, hex.length());
		assertEquals("jane", new String(new AesCipher().decrypt(hex)).trim());
	}

	@Test
	public void aSixteenCharacterNameTakesASecondBlock() throws Exception {
		String hex = AesCipher.toHex(new AesCipher().encrypt("sixteen-chars-ab"));
		assertEquals(64, hex.length());
		assertEquals("sixteen-chars-ab", new String(new AesCipher().decrypt(hex)).trim());
	}

	@Test
	public void aNameWithAnAccentIsPaddedByItsBytes() throws Exception {
		String hex = AesCipher.toHex(new AesCipher().encrypt("Zo\u00eb"));
		assertEquals("Zo\u00eb", new String(new AesCipher().decrypt(hex)).trim());
	}
}
