/*
 * Encrypts strings with AES in CBC mode and decrypts hex-encoded ciphertext back to raw bytes. The
 * constructor builds the key and IV specs once from fixed strings and obtains a single Cipher.
 * encrypt and decrypt each re-initialise that shared Cipher in their own mode before use, so one
 * instance carries mode state from call to call. Because the cipher uses no padding, encrypt first
 * pads the text with spaces to a 16-byte multiple. The caller turns the returned bytes into text
 * with toHex, and decrypt reads that text back through fromHex; the decrypted bytes still end in
 * those spaces.
 */
package com.renlelix.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

  private javax.crypto.Cipher cipher;

  private IvParameterSpec ivSpec;

  private SecretKeySpec keySpec;

  /**
   * The bytes of this string become the CBC initialisation vector, and AES needs exactly 16 of
   * them, or init throws. getBytes uses the platform default charset.
   */
  private String iv = "YOUR_IV_16_BYTES";

  private String key = "YOUR_KEY_16BYTES";


  public AesCipher()
  {
    ivSpec = new IvParameterSpec(iv.getBytes());

    keySpec = new SecretKeySpec(key.getBytes(), "AES");

    try
    {
      // If this lookup fails, the stack trace is printed and cipher stays null, so every later
      // encrypt or decrypt call fails inside its try and is rethrown with its prefix.
      cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
    }
    catch (NoSuchAlgorithmException nsae)
    {
      nsae.printStackTrace();
    }
    catch (NoSuchPaddingException nspe)
    {
      nspe.printStackTrace();
    }
  }

  /**
   * Method that encrypts string
   * 
   * @param str
   *          String to be encrypted
   * 
   * @return encrypted bytes
   */
  public byte[] encrypt(String str) throws Exception
  {
    if (str == null || str.length() == 0)
      throw new Exception("Empty string");

    try
    {
      // Re-initialising on every call restarts the CBC chain from the same IV, so each message is
      // encrypted on its own.
      cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec, ivSpec);
      // NoPadding accepts only whole 16-byte blocks, and pad supplies them.
      return (cipher.doFinal(pad(str).getBytes()));
    }
    catch (Exception e)
    {
      throw new Exception("[encrypt] " + e.getMessage());
    }
  }

  /**
   * Method that decrypts string
   * 
   * @param str
   *          Hexadecimal string to be decrypted
   * 
   * @return decrypted bytes
   */
  public byte[] decrypt(String str) throws Exception
  {
    if (str == null || str.length() == 0)
      throw new Exception("Empty string");

    try
    {
      cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, ivSpec);
      // A one-character input makes fromHex return null, and doFinal then fails inside the try.
      // Ciphertext whose length is not a multiple of 16 bytes also fails here.
      return (cipher.doFinal(fromHex(str)));
    }
    catch (Exception e)
    {
      throw new Exception("[decrypt] " + e.getMessage());
    }
  }

  public static String toHex(byte buf[])
  {
    if (buf == null)
      return null;

    String strDigits = "";

    for (int iIndex = 0; iIndex < buf.length; iIndex++)
    {
      // A leading zero keeps every byte at two lowercase characters; for example, 0x0a gives "0a"
      // and 0xff gives "ff".
      if ((buf[iIndex] & 0xff) < 0x10)
        strDigits += "0" + Integer.toHexString(buf[iIndex] & 0xff);

      else
        strDigits += Integer.toHexString(buf[iIndex] & 0xff);
    }

    return strDigits;
  }

  /**
   * Converts hex string into binary data
   * 
   * @param str
   *          Hex string to be converted
   * 
   * @return Binary buffer
   */
  public static byte[] fromHex(String str)
  {
    if (str == null || str.length() < 2)
      return null;

    // A trailing odd character is dropped, so "abc" yields the single byte 0xab.
    int iLen = str.length() / 2;

    byte buf[] = new byte[iLen];

    for (int iIndex = 0; iIndex < iLen; iIndex++)
    {
      String temp = str.substring(iIndex * 2, iIndex * 2 + 2);
      // A pair that is not hex makes parseInt throw NumberFormatException.
      buf[iIndex] = (byte) Integer.parseInt(temp, 16);
    }

    return buf;
  }

  /**
   * Pads with spaces to a multiple of 16 bytes
   * 
   * @param str
   *          String to be padded
   */
  private static String pad(String str)
  {
    // The count is in encoded bytes, not chars, so for example a 5-byte text gets 11 spaces. A
    // text that is already 16 bytes gets a full extra block of 16 spaces, because 16 - 0 is 16.
    int length = 16 - (str.getBytes().length % 16);

    for (int i = 0; i < length; i++)
    {
      str = str + ' ';
    }

    return str;
  }
  
}
