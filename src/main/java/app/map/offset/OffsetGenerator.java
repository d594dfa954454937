package app.map.offset;

import java.util.HashSet;
import java.util.Set;

public class OffsetGenerator {
	/**
	 * all offsets that have been handed out so far
	 */
	public Set<Float> usedOffsets = new HashSet<>();

	/**
	 * base offset from which offsets will be generated
	 */
	public final float baseOffset;

	public OffsetGenerator(float baseOffset) {
		this.baseOffset = baseOffset;
	}

	/**
	 * Generates a unique offset based on the passed int.
	 * Starting at the base offset plus the passed value, the offset is raised in steps of 0.01
	 * until it has not been used yet; it is then added to the used offsets.
	 *
	 * @param offset the offset
	 * @return the next unique offset based on the passed one
	 */
	public float nextOffset(int offset) {
		// The first candidate is always 0.01 above base plus offset; e.g. base 1 and offset 2 give
		// 3.01, then 3.02 if 3.01 is taken.
		float off = baseOffset + offset;
		do {
			off += 0.01f;
		} while (usedOffsets.contains(off));
		usedOffsets.add(off);
		return off;
	}
}
