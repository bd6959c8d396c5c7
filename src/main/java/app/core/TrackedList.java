/*
 * Holds a list of targets and calls one callback for each on dispatch, while entries can be
 * flagged for removal without disturbing a pass in progress. Flags are bits: bit n of pendingMask
 * marks position n below 64, and maskWords[k] marks positions 64*(k+1) to 64*(k+1)+63. Dispatch
 * skips flagged entries, and flagged entries are deleted only when the outermost dispatch returns.
 * copy returns a list holding only the unflagged entries, with no flags and depth zero.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class TrackedList<C, T, A> implements Cloneable {
	public static abstract class Callback2<C, T, A> {
		public abstract void onItemEvent(C target, T type, int event, A item);
	}

	private final TrackedList.Callback2<C, T, A> callback;
	/**
	 * Counts dispatch calls in progress on this object; a nested call from a callback re-enters
	 * the lock on the same thread, and removal waits until the count is back to zero.
	 */
	private int nestingDepth;
	private List<C> items = new ArrayList();
	// removal flags for the first 64 entries
	private long pendingMask = 0L;
	// removal flags for entries beyond the first 64, one word per 64 entries
	private long[] maskWords;

	public TrackedList(TrackedList.Callback2<C, T, A> callback) {
		this.callback = callback;
	}

	private void dispatchFrom(T type, int event, A item, int mask) {
		if (mask < 0) {
			this.dispatchPending(type, event, item);
		} else {
			// The recursive call dispatches lower words first, so targets are visited in position
			// order; mask -1 ends the recursion at the first 64 positions.
			long maskWord = this.maskWords[mask];
			int start = (mask + 1) * 64;
			int end = Math.min(this.items.size(), start + 64);
			this.dispatchFrom(type, event, item, mask - 1);
			this.dispatchRange(type, event, item, start, end, maskWord);
		}
	}

	private void dispatchRange(T type, int event, A item, int from, int to,
			long maskWord) {
		long mask = 1L;

		for (int i = from; i < to; ++i) {
			if ((maskWord & mask) == 0L) {
				this.callback.onItemEvent(this.items.get(i), type, event, item);
			}

			// Bit i of the word matches position from+i; for example from 64 and i 3 test bit 3
			// for position 67.
			mask <<= 1;
		}

	}

	private void dispatchAll(T type, int event, A item) {
		int end = this.items.size();
		int mask = this.maskWords == null ? -1 : this.maskWords.length - 1;
		this.dispatchFrom(type, event, item, mask);
		// Positions past the last mask word are dispatched with no flags; with no mask words this
		// starts at 64, so a list of 150 gets positions 0 to 63 from pendingMask and 64 to 149
		// here.
		this.dispatchRange(type, event, item, (mask + 2) * 64, end, 0L);
	}

	private void removeMasked(int offset, long mask) {
		long m = Long.MIN_VALUE;

		// Walks from the highest position down while testing bits 63 down to 0, so removing an
		// entry never shifts a position still to be tested.
		for (int i = offset + 64 - 1; i >= offset; --i) {
			if ((mask & m) != 0L) {
				this.items.remove(i);
			}

			m >>>= 1;
		}

	}

	private void dispatchPending(T type, int event, A item) {
		int end = Math.min(64, this.items.size());
		long mask = this.pendingMask;
		this.dispatchRange(type, event, item, 0, end, mask);
	}

	private boolean isMasked(int position) {
		if (position < 64) {
			long bit = 1L << position;
			return (this.pendingMask & bit) != 0L;
		} else if (this.maskWords == null) {
			return false;
		} else {
			// Position 70 gives index 0 and bit 6 of maskWords[0]; positions beyond the array
			// count as not flagged.
			int index = position / 64 - 1;
			if (index >= this.maskWords.length) {
				return false;
			} else {
				long bit = 1L << position % 64;
				return (this.maskWords[index] & bit) != 0L;
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public TrackedList<C, T, A> copy() {
		TrackedList<C, T, A> copy = null;
		synchronized (this) {
			try {
				copy = (TrackedList<C, T, A>) super.clone();
				copy.pendingMask = 0L;
				copy.maskWords = null;
				copy.nestingDepth = 0;
				copy.items = new ArrayList();
				int i = 0;

				for (int count = this.items.size(); i < count; ++i) {
					if (!this.isMasked(i)) {
						copy.items.add(this.items.get(i));
					}
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			return copy;
		}
	}

	public void dispatch(T type, int event, A item) {
		synchronized (this) {
			++this.nestingDepth;
			this.dispatchAll(type, event, item);
			--this.nestingDepth;
			if (this.nestingDepth == 0) {
				int i;
				if (this.maskWords != null) {
					// Higher words are removed before lower ones and pendingMask last, so each
					// deletion only moves entries that have already been handled.
					i = this.maskWords.length - 1;

					while (i >= 0) {
						long mask = this.maskWords[i];
						if ((mask ^ 0L) != 0L) {
							this.removeMasked((i + 1) * 64, mask);
							this.maskWords[i] = 0L;
						}

						--i;
					}
				}

				if ((this.pendingMask ^ 0L) != 0L) {
					this.removeMasked(0, this.pendingMask);
					this.pendingMask = 0L;
				}
			}

		}
	}
}
