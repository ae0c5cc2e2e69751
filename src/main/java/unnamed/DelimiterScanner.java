package unnamed;

public final class DelimiterScanner {
	/**
	 * Scan a text and find the location of any delimited literals
	 *
	 * Text outside the delimiters is passed to the handler's appendText,
	 * each literal found between the two delimiters to its resolveTag,
	 * in the order they are found.
	 *
	 * @param instr the input string
	 * @param ldel the beginning token string
	 * @param rdel the terminating token string
	 * @param handler callback to process the literal token
	 */
	public static void scan(final String instr, final String ldel, final String rdel,
			final TokenHandler handler) {
		if ( instr.indexOf(ldel) == -1) {
			handler.appendText(instr);
		} else {
			// After a tag, prev_pos moves one past the start of rdel. That skips rdel completely
			// only when rdel is one character, as with "]" and "}" used by the callers here.
			int prev_pos = 0;
			int st_pos = 0;
			String dats = null;

			do {
				st_pos = instr.indexOf(ldel, prev_pos);
				if (st_pos == -1) {
					dats = instr.substring(prev_pos);
					handler.appendText(dats);
					return;
				}

				dats = instr.substring(prev_pos, st_pos);
				handler.appendText(dats);

				prev_pos = instr.indexOf(rdel, st_pos);
				// An opener with no closer is passed on as plain text, together with the rest of
				// the input.
				if (prev_pos == -1) {
					dats = instr.substring(st_pos);
					handler.appendText(dats);
					return;
				}

				dats = instr.substring(st_pos + ldel.length(), prev_pos);
				// position is the index of the closing delimiter. Example: "a${b}c" gives
				// appendText("a"), resolveTag("b", 4), then appendText("c").
				handler.resolveTag(dats, prev_pos);
				prev_pos++;

			} while (true);
		}
	
	}
	
}
