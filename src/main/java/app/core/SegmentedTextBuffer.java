/*
 * Holds text either as a window onto a caller's char array or as a chain of private segments, and
 * renders it on demand as a String, char array, double or BigDecimal. A non-negative inputOffset
 * marks shared mode, and any append first calls reserveSegment to copy that window into
 * currentSegment. When currentSegment fills, archiveSegment pushes it onto archivedSegments and
 * starts a larger one, so the content is every archived array in order followed by the first
 * segmentLength chars of currentSegment. cachedString and cachedChars memoize the rendered
 * content, and each mutator clears them.
 */
package app.core;

import com.fasterxml.jackson.core.io.NumberInput;
import com.fasterxml.jackson.core.util.BufferRecycler;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class SegmentedTextBuffer {
	/**
	 * Zero-length result that buildContents returns for empty content instead of allocating.
	 */
	final static char[] EMPTY = new char[0];

	/**
	 * Cap on the length of segments made by archiveSegment and archiveAndAllocate; expandCapacity
	 * goes one past the current length only when the segment is already at least this long.
	 */
	private static final int MAX_SEGMENT_LEN = 262144;

	/**
	 * Floor on segment size when no pool is set, so a request for 0 chars still yields 1000.
	 */
	private static final int DEFAULT_BUFFER_LENGTH = 1000;

	/* Shared input buffer, if any */
	private char[] inputChars;
	/**
	 * -1 means no shared input; every accessor branches on inputOffset >= 0 to pick shared or
	 * segmented mode.
	 */
	private int inputOffset;
	private int inputLength;

	/* and constructed segments */
	private ArrayList<char[]> archivedSegments;

	/**
	 * Lets clear paths skip clearArchive when nothing was ever archived.
	 */
	private boolean hasArchivedSegments = false;

	/* Length of above segments, in chars */
	private int archivedLength;

	/* Current non-shared buffer with content */
	private char[] currentSegment;

	/**
	 * May be null; allocateBuffer then falls back to plain arrays, and release only clears state.
	 */
	private final BufferRecycler bufferPool;

	/* Amount of content in the current segment */
	private int segmentLength;

	/**
	 * Memoized renderings; setString stores its argument here as the only copy of the content.
	 */
	private String cachedString;
	private char[] cachedChars;
	
	public SegmentedTextBuffer(BufferRecycler pool) {
		bufferPool = pool;
	}

	/**
	 * Leaves shared mode by copying the window into currentSegment with room for minNeed more
	 * chars. Example: a 10-char window with minNeed 5 needs 15, so an existing segment of 15 or
	 * more is reused and otherwise a new one is allocated. Locals take the old fields before they
	 * are reset because the copy still needs them.
	 */
	private void reserveSegment(int minNeed) {
		// copy the shared input into a private segment
		int len = inputLength;
		inputLength = 0;
		char[] inputChars = this.inputChars;
		this.inputChars = null;
		int inputStart = this.inputOffset;
		this.inputOffset = -1;
		int needed = len+minNeed;
		if (this.currentSegment == null || needed > currentSegment.length) {
			this.currentSegment = allocateBuffer(needed);
		}
		if (len > 0) {
			System.arraycopy(inputChars, inputStart, currentSegment, 0, len);
		}
		// The copied window becomes the whole content, starting at index 0.
		segmentLength = len;
		archivedLength = 0;
	}

	/**
	 * Sets the number of characters used in the current segment.
	 */
	public void setCurrentLength(int newLength) {
		segmentLength = newLength;
	}

	/**
	 * Archives the current segment at its full array length and returns a fresh segment 50%
	 * larger, e.g. 1000 -> 1500, for the caller to fill. Because archivedLength and buildContents
	 * count every archived array in full, the caller must have filled the old segment completely.
	 */
	public char[] archiveAndAllocate()
	{
		if (archivedSegments == null) {
			archivedSegments = new ArrayList<char[]>();
		}
		hasArchivedSegments = true;
		char curr[] = currentSegment;
		archivedSegments.add(curr);
		int currLen = curr.length;

		/* Separately, must also add to overall character count */
		archivedLength += currLen;
		// grow by 50%, capped at the maximum segment length
		char[] next = allocateChars(Math.min(currLen + (currLen >> 1), MAX_SEGMENT_LEN));
		segmentLength = 0;
		currentSegment = next;
		return next;
	}

	/**
	 * Replaces currentSegment with a larger copy holding the same chars, e.g. 1000 -> 1500, capped
	 * at MAX_SEGMENT_LEN; segmentLength is unchanged.
	 */
	public char[] expandCapacity()
	{
		int curr = currentSegment.length;
		int len = (curr >= MAX_SEGMENT_LEN) ? curr + 1 : Math.min(MAX_SEGMENT_LEN, curr + (curr >> 1));
		char[] buffer = allocateChars(len);
		char[] old = currentSegment;
		currentSegment = buffer;
		System.arraycopy(old, 0, buffer, 0, old.length);
		return currentSegment;
	}

	/*
	/**********************************************************************
	/* Internal methods (non-shared)
	/**********************************************************************
	 */

	private char[] allocateBuffer(int need) {
		// With a pool the requested size is passed through without the 1000 floor.
		return (bufferPool == null)
				? new char[Math.max(need, DEFAULT_BUFFER_LENGTH)]
				: bufferPool.allocCharBuffer(BufferRecycler.CHAR_TEXT_BUFFER, need);
	}

	private char[] allocateChars(int need) {
		return new char[need];
	}

	/**
	 * Keeps the list object for reuse and zeroes both length counters.
	 */
	private void clearArchive() {
		hasArchivedSegments = false;
		archivedSegments.clear();
		segmentLength = archivedLength = 0;
	}

	/**
	 * Checks the cached string first, then the shared window, then concatenates archived pieces
	 * and the used part of currentSegment.
	 */
	private char[] buildContents() {
		// maybe we have it readily available?
		if (cachedString != null) return cachedString.toCharArray();
		char[] result;
		if (inputOffset >= 0) { // smallest, common special case; shared input buffer only
			if (inputLength < 1) return EMPTY;
			result = allocateChars(inputLength);
			System.arraycopy(inputChars, inputOffset, result, 0, inputLength);
		} else { // complicated; need full size and possible (multiple) snippets
			final int totalLen = size();
			if (totalLen < 1) {
				return EMPTY;
			}
			result = allocateChars(totalLen);
			int offset = 0;
			if (archivedSegments != null) {
				int i = 0, len = archivedSegments.size();
				while (i < len) {
					char[] piece = archivedSegments.get(i++);
					// Each archived piece contributes its whole length, matching how
					// archivedLength was summed.
					System.arraycopy(piece, 0, result, offset, piece.length);
					offset += piece.length;
				}
			}
			System.arraycopy(currentSegment, 0, result, offset, segmentLength);
		}
		return result;
	}

	@Override
	public String toString() {
		return contentsAsString();
	}

	/**
	 * Ensures a writable segment with at least one free slot: a shared window is copied out, a
	 * missing segment is allocated, and a full one is archived with minNeed 1. Callers write from
	 * getCurrentLength() onward.
	 */
	public char[] getCurrentBuffer() {
		if (inputOffset >= 0) {
			reserveSegment(1);
		} else if (currentSegment == null) {
			currentSegment = allocateBuffer(0);
		} else if (segmentLength >= currentSegment.length) {
			archiveSegment(1);
		}
		return currentSegment;
	}

	/**
	 * Parses the (cached) string form, so repeated calls do not rebuild it.
	 */
	public double toDouble() throws NumberFormatException {
		return NumberInput.parseDouble(contentsAsString());
	}

	public char[] getCachedChars() {
		// Built once; later calls return the same array until a mutator nulls cachedChars.
		return cachedChars == null ? cachedChars = buildContents() : cachedChars;
	}

	public int getInputOffset() {
		// In segmented mode content starts at index 0 of the array from getCharArray, hence 0.
		return inputOffset >= 0 ? inputOffset : 0;
	}

	/**
	 * Copies the given range instead of sharing it: resets to empty private mode, then appends. A
	 * segment created here is sized for inpLen.
	 */
	public void setInput(char[] c, int inpOffset, int inpLen) {
	    inputChars = null;
		inputOffset = -1; // indicates shared buffer not used
		inputLength = 0;
		cachedString = null;
        cachedChars = null;
		// And must clear copied buffers if any:
		if (hasArchivedSegments) {
			clearArchive();
		} else if (currentSegment == null) {
			currentSegment = allocateBuffer(inpLen);
		}
		segmentLength = 0;
		archivedLength = 0;
		append(c, inpOffset, inpLen);
	}

	/**
	 * Method called to clear out any content this buffer may have and
	 * return the current segment, allocating one if needed.
	 */
	public char[] resetToBuffer() {
		inputOffset = -1; // indicates shared buffer not used
		segmentLength = 0;
		inputLength = 0;
		inputChars = null;

        cachedString = null;
        cachedChars = null;

		if (hasArchivedSegments) {
			clearArchive();
		}
		// And reuse segment buffer to avoid later allocations
		char[] buffer = currentSegment;
		if (buffer == null) {
			buffer = allocateBuffer(0);
			currentSegment = buffer;
		}
		return buffer;
	}

	public void release() {
		// Without a pool the segment is kept; with one it is returned and nulled, so the next use
		// allocates. With a pool and no segment nothing happens.
		if (bufferPool == null) {
			clear();
		} else if (currentSegment != null) {
			// Let's call clear() to clear the Object refs
			clear();
            char[] buf = currentSegment;
            currentSegment = null;
			bufferPool.releaseCharBuffer(BufferRecycler.CHAR_TEXT_BUFFER, buf);
		}
	}

	/**
	 * Method called to clear out any content this buffer may have.
	 */
	public void clear() {
		// Unlike release, keeps currentSegment for reuse.
		inputOffset = -1; // indicates shared buffer not used
		segmentLength = 0;
		inputLength = 0;
		inputChars = null;

		cachedString = null;
        cachedChars = null;

		if (hasArchivedSegments) {
			clearArchive();
		}
	}

	/*
	/**********************************************************************
	/* Buffer handling
	/**********************************************************************
	 */

	/**
	 * Method called to initialize the buffer with the given string as its content.
	 */
	public void setString (String str) {
		// Only cachedString holds the content afterwards; size() and contentsAsString read it,
		// while appending later clears it.
		inputChars = null;
		inputOffset = -1;
		inputLength = 0;
		// no need to complicate things, just init cheat sheet
		cachedString = str;
        cachedChars = null;

		// but then, must clear separately archived segments, if any:
		if (hasArchivedSegments) {
			clearArchive();
		}
		segmentLength = 0;
	}

	/**
	 * Method called to initialize the buffer with a shared copy of data;
	 * this means that buffer will just have pointers to actual data. It
	 * also means that if anything is to be appended to the buffer, it
	 * will first have to unshare it (make a local copy).
	 */
	public void setSharedInput(char[] ch, int start, int len) {
		cachedString = null;
        cachedChars = null;

		// Stores references only; the caller's array must stay unchanged while shared.
		// currentSegment is left as is for a later reserveSegment.
		inputChars = ch;
		inputOffset = start;
		inputLength = len;
		// And must clear archived segments (if any):
		if (hasArchivedSegments) {
			clearArchive();
		}
	}

	/*
	/**********************************************************************
	/* Information about contents
	/**********************************************************************
	 */

	/**
	 * @return Number of characters currently in this segment
	 */
	public int getCurrentLength() { return segmentLength; }

	/**
	 * In shared mode this is the caller's whole array, so content starts at getInputOffset();
	 * otherwise it starts at 0 and only size() chars are meaningful.
	 */
	public char[] getCharArray()
	{
		// Is buffer shared?
		if (inputOffset >= 0) {
			return inputChars;
		}
        if(cachedChars != null) {
            return cachedChars;
        }
        if(cachedString != null) {
            //We might have it cached in string form; build cached chars now.
            return cachedChars = cachedString.toCharArray();
        }
		if (hasArchivedSegments) {
            //We are using multiple character arrays; need to cache this contents
			return getCachedChars();
		}
		return currentSegment;
	}

	/**
	 * Checks the sources in the same order as getCharArray so size matches the array returned
	 * there.
	 */
	public int size()
	{
        //Is buffer simply shared?
		if (inputOffset >= 0) { return inputLength; }

        //Do we have cached char data?
        if(cachedChars != null) {
            return cachedChars.length;
        }

        //Do we know the size of a string in cache?
        if(cachedString != null) {
            return cachedString.length();
        }

		return archivedLength + segmentLength;
	}

	/**
	 * Example: 900 of 1000 chars used, appending 300: 100 fill the segment, it is archived
	 * (archivedLength 1000), a 1500-char segment is made since half of 1000 beats the 200 still
	 * needed, and the last 200 go in. The loop repeats only when the cap leaves the new segment
	 * shorter than the remainder.
	 */
	public void append(char[] c, int start, int len)
	{
		// Can't append to a shared buffer? Need to unshare it then
		if (inputOffset >= 0) { reserveSegment(len); }
		cachedString = null;
		cachedChars = null;
		char[] dst = currentSegment;
		int size = dst.length - segmentLength;
		if (size >= len) {
			System.arraycopy(c, start, dst, segmentLength, len);
			segmentLength += len;
		} else {
			if (size > 0) {
				System.arraycopy(c, start, dst, segmentLength, size);
				start += size;
				len -= size;
			}
			do {
				archiveSegment(len);
				int amt = Math.min(currentSegment.length, len);
				System.arraycopy(c, start, currentSegment, 0, amt);
				segmentLength += amt;
				start += amt;
				len -= amt;
			} while (len > 0);
		}
	}

	/**
	 * Grows by half the old length or by minNeed, whichever is larger, then caps at
	 * MAX_SEGMENT_LEN; the new segment starts empty.
	 */
	private void archiveSegment(int minNeed) {
		ArrayList<char[]> segments = (archivedSegments == null)
				? (archivedSegments=new ArrayList<char[]>()) : archivedSegments;
		hasArchivedSegments = true;
		char[] curr = currentSegment;
		segments.add(curr);
		archivedLength += curr.length;
		// Grow by 50% or by the needed amount if larger, capped at the maximum segment length
		int growth = curr.length >> 1;
		if (growth < minNeed) {
			growth = minNeed;
		}
		char[] next = allocateChars(Math.min(MAX_SEGMENT_LEN, curr.length + growth));
		segmentLength = 0;
		currentSegment = next;
	}

	/**
	 * Builds once and caches; cachedChars is reused before falling back to the shared window or
	 * segments.
	 */
	public String contentsAsString() {
        //Use a cached string.
		if (cachedString == null) {
            //We might not have a string, but we might have a cached char array. Create a string from this.
			if (cachedChars != null) {
                cachedString = new String(this.cachedChars);
            } else if (inputOffset >= 0) { //No cached chars; is it simple and shared?
                //It's a single shared region; built a string from this buffer.
				if (inputLength < 1) {
					return (cachedString = "");
				}
				cachedString = new String(inputChars, inputOffset, inputLength);
			} else {
                //Complex, build a cached string.
                int archivedLength = this.archivedLength;
                int currentLength = segmentLength;

                // With nothing archived the used part of currentSegment is the whole content, so
                // no StringBuilder is needed.
                if(archivedLength == 0) {
                    cachedString = (currentLength == 0) ? "" : new String(currentSegment, 0, currentLength);
                } else { //Otherwise, we have to construct a StringBuilder and fill it.
                    StringBuilder s = new StringBuilder(archivedLength + currentLength);
                    if (archivedSegments != null) {
                        for (char[] curr : archivedSegments) {
                            s.append(curr, 0, curr.length);
                        }
                    }
                    s.append(currentSegment, 0, segmentLength);
                    cachedString = s.toString();
                }
            }
		}
		return cachedString;
	}

	/**
	 * Avoids building a String; only multi-segment content is flattened, and that result is cached
	 * in cachedChars.
	 */
	public BigDecimal contentsAsBigDecimal() throws NumberFormatException {
        //We have cached chars; construct from these
        if(cachedChars != null) {
            return new BigDecimal(cachedChars);
        }

        if (cachedString != null) {
            return new BigDecimal(cachedString);
        }

        //Create the BigDecimal from the input chars.
        if (inputOffset >= 0) {
            return new BigDecimal(inputChars, inputOffset, inputLength);
        }

        if(archivedLength == 0) {
            return new BigDecimal(currentSegment, 0, segmentLength);
        }

        //Complex; cache and return
        return new BigDecimal(getCachedChars());
    }
}
