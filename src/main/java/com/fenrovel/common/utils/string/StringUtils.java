package com.fenrovel.common.utils.string;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StringUtils {
	
	private static ILogger logger = LoggerFactory.getLogger(StringUtils.class);
	
	private static transient Random randGen = new Random();
	private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
			+ "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

	
	
	/**
	 * <p>
	 * Abbreviates a String using ellipses. With <code>max</code> 19 this will
	 * turn "Now is the time for all good men" into "Now is the time for..."
	 * </p>
	 * 
	 * Specifically:
	 * <ul>
	 * <li>If <code>str</code> is null, return null.
	 * <li>If the number of characters in <code>str</code> is less than or equal
	 * to <code>max</code>, return <code>str</code>.
	 * <li>Else abbreviate it to <code>(substring(str, 0, max) + "...")</code>.
	 * </ul>
	 * 
	 * @param str
	 *            the String to check.
	 * @param max
	 *            number of characters kept before the ellipses.
	 * @return abbreviated String.
	 */
	public static String abbreviate(String str, int max) {
		// The result can be max + 3 chars long, and a negative max makes substring throw.
		if (str == null)
			str = null;
		else if (str.length() > max)
			str = str.substring(0, max) + "...";
		return str;
	}

	/**
	 * This method returns a new string which is a subsequence of the original
	 * string. This returned substring will end at the first word border before
	 * the <tt>length</tt> is reached. Here, a word border is defined as a
	 * character sequence of" ", "\r\n" or "\n".
	 * 
	 * @param str
	 *            String The original string.
	 * @param length
	 *            int The maximal length of the returned substring.
	 * @return String The returned substring
	 */
	public static String chopAtWord(String str, int length) {
		if (str == null || str.length() == 0)
			return str;

		// For a non-empty str, length must be at least 1, or sp[size - 1] reads index -1.
		char sp[] = str.toCharArray();

		int size = str.length() < length ? str.length() : length;

		// The loop stops one short so sp[i + 1] stays in bounds, and the last char is checked
		// after it. For "\r\n" the cut falls after the '\r', which stays in the result.
		for (int i = 0; i < size - 1; i++) {
			if (sp[i] == '\r' && sp[i + 1] == '\n')
				return str.substring(0, i + 1);
			else if (sp[i] == '\n')
				return str.substring(0, i);
		}

		if (sp[size - 1] == '\n')
			return str.substring(0, size - 1);
		// A string shorter than length with no newline is returned whole. One of exactly length
		// chars still goes on to the space search.
		if (str.length() < length)
			return str;

		// The search runs down to index 1, so a leading space is not a border. Example: ("hello
		// world foo", 8) finds the space at 5 and gives "hello". With no space, the string is cut
		// at length.
		for (int i = length - 1; i > 0; i--) {
			if (sp[i] == ' ')
				return str.substring(0, i).trim();
		}

		return str.substring(0, length);
	}
	
	/**
	 * 将collection转化为string,以","为分割符
	 * 
	 * @param collection
	 * @return
	 */
	public static String collectionToString(Collection collection) {
		String result = "";
		if (collection != null && !collection.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			String split = "";
			// The cast is unchecked: a non-String element throws ClassCastException here, and a
			// null element is written as "null". split starts empty so there is no leading comma.
			for(String str : (Collection<String>) collection) {
				sb.append(split).append(str);
				split = ",";
			}
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * 格式化下载次数
	 * 
	 * @param str
	 *            原始下载次数
	 * @return 格式化后的下载次数
	 */
	public static String formatDownload(String str) {

		// Empty, unparseable, negative or beyond-int input ends up below 5000, as does any count
		// under 1000, and shows "1000+". Every other label is the lower bound of its bucket.
		int old = parseInt(str, 0);
		String download = "";
		if (old < 5000) {
			download = "1000+";
		} else if (old < 10000) {
			download = "5000+";
		} else if (old < 50000) {
			download = "10000+";
		} else if (old < 100000) {
			download = "50000+";
		} else if (old < 150000) {
			download = "100000+";
		} else if (old < 200000) {
			download = "150000+";
		} else if (old < 250000) {
			download = "200000+";
		} else if (old < 300000) {
			download = "250000+";
		} else if (old < 350000) {
			download = "300000+";
		} else if (old < 400000) {
			download = "350000+";
		} else if (old < 450000) {
			download = "400000+";
		} else if (old < 500000) {
			download = "450000+";
		} else if (old < 550000) {
			download = "500000+";
		} else if (old < 600000) {
			download = "550000+";
		} else if (old < 650000) {
			download = "600000+";
		} else if (old < 700000) {
			download = "650000+";
		} else if (old < 750000) {
			download = "700000+";
		} else if (old < 800000) {
			download = "750000+";
		} else if (old < 850000) {
			download = "800000+";
		} else if (old < 900000) {
			download = "850000+";
		} else if (old < 950000) {
			download = "900000+";
		} else if (old < 1000000) {
			download = "950000+";
		} else if (old < 5000000) {
			download = "1000000+";
		} else if (old < 10000000) {
			download = "5000000+";
		} else if (old < 50000000) {
			download = "10000000+";
		} else if (old < 100000000) {
			download = "50000000+";
		} else {
			download = "100000000+";
		}

		return download;
	}
	
	
	/**
	 * Long constants let TB reach 2^40 without int overflow.
	 */
	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	private static final long GB = 1024 * MB;
	private static final long TB = 1024 * GB;
	
	/**
	 * Formats a byte count with a unit suffix (B, KB, MB, GB or TB).
	 */
	public static String getFluxString(long flux) {
		StringBuilder sb = new StringBuilder();
		// Negative counts land here, so -5 gives "-5B".
		if (flux < KB) {
			sb.append(flux).append("B");
		} else if (flux < MB) {
			// Example: 1536 bytes is 1 KB with remainder 512, so this gives "1.500KB".
			sb.append(flux/KB).append(".").append(getFractionString(flux%KB, KB)).append("KB");
		} else if (flux < GB) {
			sb.append(flux/MB).append(".").append(getFractionString(flux%MB, MB)).append("MB");
		} else if (flux < TB) {
			sb.append(flux/GB).append(".").append(getFractionString(flux%GB, GB)).append("GB");
		} else {
			sb.append(flux/TB).append(".").append(getFractionString(flux%TB, TB)).append("TB");
		}
		
		return sb.toString();
		
	}
	
	public static String getFluxString(String flux) {
		
		String fluxString = "";
		long flow = 0;
		
		try {
			// Null, empty or malformed text gives "", since Long.valueOf throws
			// NumberFormatException for null as well.
			flow = Long.valueOf(flux);
		} catch (NumberFormatException e) {
			return fluxString;
		}
		
		fluxString = getFluxString(flow);
		return fluxString;
	}
	
	public static String getFluxStringM(long flux) {
		StringBuilder sb = new StringBuilder();
		if (flux < KB) {
			sb.append(flux).append("B");
		} else if (flux < MB) {
			sb.append(flux/KB).append("K");
		} else {
			long m = (long) (flux/MB);
			long xiao = flux % MB;
			long d = (long) (xiao / KB);
			// d is the whole KB in the remainder (0 to 1023) and fu is its share of a MB. The
			// point is followed by the first decimal digit of fu. Example: 1572864 bytes gives m
			// 1, d 512, fu 0.5, so "1.5M".
			float fu = (float)d/ (float)KB;
			sb.append(m).append(".").append((int) (fu * 10)).append("M");
		}
		
		return sb.toString();
	}
	
	public static String getFluxStringM(String flux) {
		
		String fluxString = "";
		long flow = 0;
		
		try {
			flow = Long.valueOf(flux);
		} catch (NumberFormatException e) {
			return fluxString;
		}
		
		fluxString = getFluxStringM(flow);
		return fluxString;
	}
	
	public static String getFluxStringWithoutPoint(long flux) {
		StringBuilder sb = new StringBuilder();
		if (flux < KB) {
			sb.append(flux).append("B");
		} else {
			sb.append(flux/KB).append("K");
		}
		return sb.toString();
	}
	
	public static String getFluxStringWithoutPoint(String flux) {
		
		String fluxString = "";
		long flow = 0;
		
		try {
			flow = Long.valueOf(flux);
		} catch (NumberFormatException e) {
			return fluxString;
		}
		
		fluxString = getFluxStringWithoutPoint(flow);
		return fluxString;
	}
	
	
	/**
	 * Builds the digits after the decimal point for the remainder
	 * <tt>fraction</tt> of a unit of size <tt>base</tt>.
	 */
	public static String getFractionString(long fraction, long base) {
		// The digits are the remainder in thousandths of base. With base 1024, a remainder of 512
		// gives "500", 60 gives "058" and 5 gives "00".
		double mybase = base/1000.0;
		StringBuilder sb = new StringBuilder();
		if (fraction < 100 * mybase) {
			sb.append(0);
		}
		
		if (fraction < 10 * mybase) {
			sb.append(0);
		} else {
			fraction = (long) (fraction / mybase);
			sb.append(fraction);
		}
		return sb.toString();
	}

	/**
	 * Returns the default locale.
	 * 
	 * @return the default locale.
	 */
	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * <p>
	 * Checks if a String is empty ("") or null.
	 * </p>
	 * 
	 * <pre>
	 * StringUtils.isEmpty(null)      = true
	 * StringUtils.isEmpty(&quot;&quot;)        = true
	 * StringUtils.isEmpty(&quot; &quot;)       = false
	 * StringUtils.isEmpty(&quot;bob&quot;)     = false
	 * StringUtils.isEmpty(&quot;  bob  &quot;) = false
	 * </pre>
	 * 
	 * @param str
	 *            the String to check, may be null
	 * @return <code>true</code> if the String is empty or null
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * <p>
	 * Checks if a String is whitespace, empty ("") or null.
	 * </p>
	 * 
	 * <pre>
	 * StringUtils.isTrimEmpty(null)      = true
	 * StringUtils.isTrimEmpty(&quot;&quot;)        = true
	 * StringUtils.isTrimEmpty(&quot; &quot;)       = true
	 * StringUtils.isTrimEmpty(&quot;bob&quot;)     = false
	 * StringUtils.isTrimEmpty(&quot;  bob  &quot;) = false
	 * </pre>
	 * 
	 * @param str
	 *            the String to check, may be null
	 * @return <code>true</code> if the String is null, empty or whitespace
	 */
	public static boolean isTrimEmpty(String str) {
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}

	/**
	 * <p>
	 * Generates the MD5 hash of a String as 32 hexadecimal characters.
	 * </p>
	 * 
	 * @param str
	 *            the String to generate a hash from.
	 * @return the hash of a string.
	 * @exception UnsupportedEncodingException
	 *                if the "UTF-8" character encoding is not supported in this
	 *                JVM.
	 * @exception NoSuchAlgorithmException
	 *                if the MD5 algorithm is not supported in this JVM.
	 */
	public static String md5(String str) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		MessageDigest algorithm = MessageDigest.getInstance("MD5");
		algorithm.reset();
		algorithm.update(str.getBytes("UTF-8"));
		byte[] hash = algorithm.digest();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Single hex digits are padded so every byte gives two characters, 32 in all for the
			// 16-byte digest. A null str throws.
			if (Integer.toHexString(0xFF & hash[i]).length() == 1)
				result.append("0").append(Integer.toHexString(0xFF & hash[i]));
			else
				result.append(Integer.toHexString(0xFF & hash[i]));
		}

		return result.toString();
	}

	/**
	 * <p>
	 * parse a String value to float number. return the defaultValue where
	 * exception occurs.
	 * 
	 * </p>
	 * 
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static float parseFloat(String str, float defaultValue) {
		try {
			// Unlike the int and long parsers, Float.parseFloat accepts surrounding whitespace, so
			// " 1.5" parses.
			if (!isEmpty(str)) {
				return Float.parseFloat(str);
			}
		} catch (NumberFormatException e) {
			logger.error("parseFloat", e);
		}
		return defaultValue;
	}

	/**
	 * <p>
	 * 
	 * Parse a String value to integer. return the defaultValue where exception
	 * occurs.
	 * 
	 * </p>
	 * 
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static int parseInt(String str, int defaultValue) {
		try {
			// Null or empty returns the default without logging; only malformed text is logged.
			// Integer.parseInt does not trim, so " 5" gives the default.
			if (!isEmpty(str)) {
				return Integer.parseInt(str);
			}
		} catch (NumberFormatException e) {
			logger.error("parseInt", e);
		}
		return defaultValue;
	}

	/**
	 * <p>
	 * 
	 * Parse a String value to long. return the defaultValue where exception
	 * occurs.
	 * 
	 * </p>
	 * 
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static long parseLong(String str, long defaultValue) {
		try {
			if (!isEmpty(str)) {
				return Long.parseLong(str);
			}
		} catch (NumberFormatException e) {
			logger.error("parseLong", e);
		}
		return defaultValue;
	}
	
	public static int parseSoftVersion(String softVersion) {
		int result = 0;
		if (softVersion != null) {
			// split takes a regex, so the dot is quoted; a bare "." would match every character.
			// Only "x.y" is encoded, as 10000 * x + y: "2.15" gives 20015. Any other shape gives
			// 0, and unparseable parts count as 0. A minor of 10000 or more spills into the major.
			String[] array = softVersion.split(Pattern.quote("."));
			if (array.length == 2) {
				int x = StringUtils.parseInt(array[0], 0);
				int y = StringUtils.parseInt(array[1], 0);
				result = 10000 * x + y;
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Create a pseudo-random String.
	 * </p>
	 * This method creates a pseudo-random String of the specified length,
	 * using characters [a-z], [A-Z] and [0-9].
	 *
	 * @param length
	 *            the desired length of the generated String.
	 * @return the new pseudo-random String.
	 */
	public static String randomString(int length) {
		if (length <= 0)
			return null;

		char[] randBuffer = new char[length];
		// The table lists the digits twice, so a digit is drawn about twice as often as a given
		// letter. A length of 0 or less returns null, not "".
		for (int i = 0; i < randBuffer.length; i++)
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];

		return new String(randBuffer);
	}

	/**
	 * <p>
	 * Replace all occurences of a String within another String in a efficient
	 * way.
	 * </p>
	 *
	 * @param text
	 *            the text to modify
	 * @param repl
	 *            the String to replace
	 * @param with
	 *            the String to be replaced with
	 * @return the text with any replacements processed
	 */
	public static String replace(String text, String repl, String with) {
		// A null repl throws from indexOf. with is read only once a match is found.
		if (text == null)
			return null;
		else {
			int start = 0;
			int end = text.indexOf(repl, start);
			if (end < 0)
				return text;
			else {
				char[] word = text.toCharArray();
				char[] withchars = with.toCharArray();
				int repLength = repl.length();
				StringBuilder buf = new StringBuilder(word.length);
				buf.append(word, 0, end).append(withchars);
				start = end + repLength;
				// After the first match start is positive, so "> 0" acts as ">= 0". With an empty
				// repl, start stays 0 and the loop stops at once, so with is only put in front of
				// text.
				while ((end = text.indexOf(repl, start)) > 0) {
					buf.append(word, start, end - start).append(withchars);
					start = end + repLength;
				}
				buf.append(word, start, word.length - start);
				return buf.toString();
			}
		}
	}

	/**
	 * <p>
	 * Replace all occurences of a String within another String. In addition,
	 * the number of replacements is returned in the int array <tt>counter</tt>.
	 * </p>
	 *
	 * @param text
	 *            the text to modify
	 * @param repl
	 *            the String to replace
	 * @param with
	 *            the String to be replaced with
	 * @return the text with any replacements processed
	 */
	public static String replace(String text, String repl, String with,
			int[] counter) {
		if (text == null)
			return null;
		else {
			int start = 0;
			int end = text.indexOf(repl, start);
			// With no match the method returns before writing counter, so counter keeps the
			// caller's value. When a match exists it needs at least one slot.
			if (end < 0)
				return text;
			else {
				char[] word = text.toCharArray();
				char[] withchars = with.toCharArray();
				int repLength = repl.length();
				int counts = 1;
				StringBuilder buf = new StringBuilder(word.length);
				buf.append(word, 0, end).append(withchars);
				start = end + repLength;
				while ((end = text.indexOf(repl, start)) > 0) {
					counts++;
					buf.append(word, start, end - start).append(withchars);
					start = end + repLength;
				}
				// Append trailing text
				buf.append(word, start, word.length - start);
				// Update the counter
				counter[0] = counts;

				return buf.toString();
			}
		}
	}

	/**
	 * <p>
	 * Replace all occurences of a String within another String. Note that this
	 * method is case-insensitive, so the search is done on lower case versions
	 * of <tt>text</tt> and <tt>repl</tt>.
	 * </p>
	 *
	 * @param text
	 *            the text to modify
	 * @param repl
	 *            the String to replace
	 * @param with
	 *            the String to be replaced with
	 * @return the text with any replacements processed
	 */
	public static String replaceIgnoreCase(String text, String repl, String with) {
		if (text == null) {
			return null;
		} else {
			String lcString = text.toLowerCase();
			String lcPattern = repl.toLowerCase();
			int start = 0;
			int end = lcString.indexOf(lcPattern, start);
			if (end < 0)
				return text;
			else {
				// Match positions come from the lowercased copies but index into the original
				// text, and the skip uses the original pattern length. Both hold only while
				// lowercasing leaves the lengths of text and repl unchanged.
				char[] word = text.toCharArray();
				char[] withchars = with.toCharArray();
				int repLength = repl.length();
				StringBuilder buf = new StringBuilder(word.length);
				buf.append(word, 0, end).append(withchars);
				start = end + repLength;
				while ((end = lcString.indexOf(lcPattern, start)) > 0) {
					buf.append(word, start, end - start).append(withchars);
					start = end + repLength;
				}
				// Append trailing text
				buf.append(word, start, word.length - start);

				return buf.toString();
			}
		}
	}

	/**
	 * <p>
	 * Replace all occurences of a String within another String. Note that this
	 * method is case-insensitive, so the search is done on lower case versions
	 * of <tt>text</tt> and <tt>repl</tt>. The number of replacements is
	 * returned in the int array <tt>counter</tt>.
	 * </p>
	 *
	 * @param text
	 *            the text to modify
	 * @param repl
	 *            the String to replace
	 * @param with
	 *            the String to be replaced with
	 * @return the text with any replacements processed
	 */
	public static String replaceIgnoreCase(String text, String repl,
			String with, int[] counter) {
		if (text == null) {
			return null;
		} else {
			String lcString = text.toLowerCase();
			String lcPattern = repl.toLowerCase();
			int start = 0;
			int end = lcString.indexOf(lcPattern, start);
			if (end < 0)
				return text;
			else {
				// As in the method above, positions found in the lowercased copies index into
				// text, so lowercasing must not change the lengths of text or repl.
				char[] word = text.toCharArray();
				char[] withchars = with.toCharArray();
				int repLength = repl.length();
				int counts = 1;
				StringBuilder buf = new StringBuilder(word.length);
				buf.append(word, 0, end).append(withchars);
				start = end + repLength;
				while ((end = lcString.indexOf(lcPattern, start)) > 0) {
					counts++;
					buf.append(word, start, end - start).append(withchars);
					start = end + repLength;
				}
				// Append trailing text
				buf.append(word, start, word.length - start);
				// Update the counter
				counter[0] = counts;

				return buf.toString();
			}
		}
	}

	/**
	 * 将逗号拼接的字符串转换为collection
	 * @param str
	 * @return
	 */
	public static Collection stringToCollection(String str) {
		Collection result;
		// StringTokenizer drops empty tokens, so "a,,b" gives [a, b], but a blank token such as "
		// " is kept as "". Blank input yields an immutable empty list, and adding to it throws.
		if (str == null || str.trim().length() == 0) {
			result = Collections.emptyList();
		} else {
			result = new ArrayList();
			StringTokenizer tokens = new StringTokenizer(str, ",");
			while (tokens.hasMoreTokens()) {
				result.add(tokens.nextToken().trim());
			}
		}
		return result;
	}

	/**
	 * Word wrap a String.Word-wrapping occurs at the specified index. If
	 * <tt>width</tt> is less than 5 or at least the length of the text then
	 * no word-wrapping will occur. This means you can pass in
	 * <tt>Integer.MAX_VALUE</tt> if you don't ever want word-wrapping to occur.
	 *
	 * @param text
	 *            the string to word wrap.
	 * @param width
	 *            the width in characters to word-wrap/line-wrap the text at.
	 * @param locale
	 *            the locale of the text.
	 * @return a String with automatic word-wrapping.
	 */
	public static String wordWrap(String text, int width, Locale locale) {
		// A null text gives "" here, while the replace methods return null.
		if (text == null)
			return "";
		else if (width < 5 || width >= text.length())
			return text;
		else {
			// If default locale is null, use the default locale
			locale = locale != null ? locale : getLocale();
			StringBuilder wrappedString = new StringBuilder(text);
			int currentStart = 0;
			int currentNewLine = 0;
			for (int i = 0; i < wrappedString.length(); i++) {
				// After a hard newline the next overflow is cut at i without looking for a word
				// break.
				if (wrappedString.charAt(i) == '\n') {
					currentStart = i + 1;
					currentNewLine = 1;
				}

				// This fires once the current line holds width characters. The loop runs over the
				// growing builder, so inserted newlines are scanned too.
				if (i > (currentStart + width - 1)) {
					// we're wrapping, find a whitespace to break the line at
					if (currentNewLine == 0) {
						boolean done_l = false;
						int wrapPoint = i - currentStart - 1;
						// BreakIterator is used here instead of String.indexOf
						// as a workaround for locales that do not use spaces
						// (such as Chinese, Japanese, or Korean).
						BreakIterator wrapIterator = BreakIterator
								.getLineInstance(locale);
						wrapIterator.setText(wrappedString.substring(
								currentStart, i));
						/* Get the last possible wrap point before the max */
						int wrapPointLast = wrapIterator.last();
						// last() is the segment length, wrapPoint + 1, so this looks at the
						// character at i, just past the segment. If that character is not
						// whitespace, step back to the previous break opportunity.
						if (wrapPointLast == wrapPoint + 1
								&& !Character.isWhitespace(wrappedString
										.charAt(currentStart + wrapPointLast))) {
							wrapPointLast--;
							wrapPointLast = wrapIterator.preceding(wrapPointLast);
						}
						wrapPoint++;
						// The character at i is whitespace, so that character itself becomes the
						// newline.
						if (wrapPointLast != BreakIterator.DONE
								&& wrapPointLast == wrapPoint) {
							wrappedString.replace(currentStart + wrapPointLast,
									currentStart + wrapPointLast + 1, "\n");
							currentStart = currentStart + wrapPointLast;
							done_l = true;
						} else if (wrapPointLast != BreakIterator.DONE
								&& wrapPointLast != 0) {
							// Break at an earlier opportunity. Position 0 is excluded so the line
							// is never left empty.
							wrappedString.insert(currentStart + wrapPointLast, '\n');
							currentStart = currentStart + wrapPointLast + 1;
							done_l = true;
						}
						// No usable break in the segment, so cut hard at i.
						if (!done_l) {
							wrappedString.insert(i, '\n');
							currentStart = i + 1;
						}
					} else {
						// the line follows a hard newline, break it here
						wrappedString.insert(i, '\n');
						currentStart = i + 1;
						currentNewLine = 0;
					}
				}
			}

			return wrappedString.toString();
		}
	}
}
