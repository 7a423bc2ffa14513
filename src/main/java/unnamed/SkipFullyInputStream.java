/*
 * Makes skip keep calling the wrapped stream's skip until n bytes are passed or the stream ends.
 * It returns the count actually skipped.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipFullyInputStream extends FilterInputStream {
	public SkipFullyInputStream(final InputStream in) {
		super(in);
	}
	@Override
	public final long skip(final long n) throws IOException {
		long ret=0L,skipped;
		// When n is zero or negative the loop never runs, and 0 is returned.
		while (ret<n) {
			skipped=in.skip(n-ret);
			if (skipped==0L) {
				// skip() may return 0 before the end; read one byte to tell them apart
				if (read()<0) return ret;
				// The byte taken by read counts as one skipped byte.
				skipped=1L;
			}
			ret+=skipped;
		}
		return ret;
	}
}
