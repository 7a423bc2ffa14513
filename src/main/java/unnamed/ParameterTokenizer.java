package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/** 
 * An ParameterTokenizer class to parse parameter lists.
 */
final class ParameterTokenizer {

    /**
     * Queued tokens come out last in, first out, and always before any new parsing.
     */
    private Vector tokens = new Vector();

    /** The string to parse. */
    private String input;
    /** The length of the string to parse. */
    private int inputLen;
    /** The current parse position. */
    private int pos = 0;

    /**
     * Constructs a ParameterTokenizer for the specified string.
     *
     * @param	input	the string to be tokenized
     */
    public ParameterTokenizer(String input) {
	this.input = input;
	// The input must be non-null, because length is read at once.
	this.inputLen = input.length();
    }

    /** Skips over whitespace characters, advancing pos. */
    private void skipWhitespace() {
	// skip the leading whitespace
	while ((pos < inputLen) &&
		Character.isWhitespace(input.charAt(pos))) {
	    pos++;
        }
    }

    /**
     * Checks if there are more tokens available from this 
     * tokenizer's string. 
     *
     * @return		true if there are more tokens available,
     * 			false otherwise
     */
    public final boolean hasMoreTokens() {

	// Queued tokens count even when the input is used up.
	if (tokens.size() > 0) {
	    return true;
	}

	// Advances pos past whitespace, so this call moves the parse position.
	skipWhitespace();

	if (pos >= inputLen) {
	    return false; // currently at end of header
	}
	return true;
    }

    /*
     * Special characters that form single-character tokens.
     */
    private static final String TOKEN_SPECIALS = "=";

    /**
     * Returns the next token from this ParameterTokenizer.
     *
     * The following tokens are their own Strings:
     * <pre>
     * 	=
     * </pre> 
     *
     * Any other sequence of characters is returned as a single token,
     * except that sequences beginning with a double quote
     * (<code>"</code>) are parsed as <code>quoted-string</code>s
     * and returned without the enclosing double quotes.
     *
     * @return	the next token from this ParameterTokenizer.
     */
    public final String nextToken() {

	if (tokens.size() > 0) {
	    // There are tokens in queue which must be returned first.
	    int length = tokens.size();
	    String token = (String) tokens.elementAt(length - 1);
	    tokens.removeElementAt(length - 1);
	    return token;
	}

	// No tokens in queue, therefore construct token.

	skipWhitespace();

	// Trailing whitespace counts as no token. Callers should check hasMoreTokens first.
	if (pos >= inputLen) {
	    throw new NoSuchElementException();
	}

	int start = pos;
	char c = input.charAt(start);

	    // Only a token that starts with a quote is parsed as a quoted string. A quote inside a
	    // plain token stays part of it.
	    if (c == '"') {
		// scan a quoted string
		boolean sawEscape = false;
		pos++; // skip opening quote

		while (pos < inputLen) {
		    c = input.charAt(pos++);
		    if (c == '\\') {
			// The escaped character is skipped, so an escaped quote does not end the string.
			pos++; // skip character after escape
			sawEscape = true;
		    } else if (c == '"') {
			// Each escaping backslash is dropped and the character after it kept. Example:
			// "a\"b" gives a"b, and "a\\b" gives a\b.
			if (sawEscape) {	// strip escapes
			    StringBuffer sb = new StringBuffer();
			    for (int i = start + 1; i < pos - 1; i++) {
				c = input.charAt(i);
				if (c == '\\') {
				    c = input.charAt(++i);
				}
				sb.append(c);
			    }
			    return sb.toString();
			} else {
			    // Return token without opening	and closing
			    // quotes.
			    return input.substring(start + 1, pos - 1);
			}
		    }
		}
	        // unbalanced quotes
	    } else if (TOKEN_SPECIALS.indexOf(c) >= 0) {
		// '=' is always a token of its own. Example: "a=b" gives "a", "=", "b".
		pos++; // re-scan special single char token
	    } else {
		// A plain token ends at '=' or at whitespace.
		while ((pos < inputLen) &&
			(TOKEN_SPECIALS.indexOf(input.charAt(pos)) < 0) &&
			(!Character.isWhitespace(input.charAt(pos)))) {
		    pos++;
		}
	    }

	// With no closing quote, this returns the rest of the input, opening quote included. Example:
	// "abc gives "abc.
	return input.substring(start, Math.min(pos, inputLen));
    }
}
