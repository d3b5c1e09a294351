package air.GSMobile.adapter;

/**
 * Inclusive integer range shown as a counted list; position 0 maps to min.
 */
public final class IntRange implements CountedItems {
    private int min, max;
    private String format;

    /**
     * Creates a new IntRange object which by default will show elements from 0 to 9.
     *
     */
    public IntRange() {
        this(0, 9);
    }

    /**
     * Creates a new IntRange object with a minimum value and maximum value.
     *
     * @param minValue The minimum value.
     * @param maxValue The maximum value.
     */
    public IntRange(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Creates a new IntRange object with a minimum value and maximum value.
     *
     * @param minValue The minimum value.
     * @param maxValue The maximum value.
     * @param format The string format.
     */
    private IntRange(int minValue, int maxValue, String format) {
        this.min = minValue;
        this.max = maxValue;
        this.format = format;
    }

    @Override
    public final int size() {
        // Inclusive count, e.g. 0..9 gives 10; assumes max >= min.
        return max - min + 1;
    }

    @Override
    public final String titleAt(int position) {
        String text = null;
        // Positions outside the range yield null rather than throwing.
        if (position >= 0 && position < size()) {
            int value = min + position;
            text = (format != null) ? String.format(format, value) : Integer.toString(value);
        }
        return text;
    }

    @Override
    public final int capacity() {
        // Character width of the widest value, e.g. -12..5 gives 2 digits plus 1 for the sign, so
        // 3. Ignores format, and Math.abs(Integer.MIN_VALUE) stays negative.
        int capacity = Integer.toString(Math.max(Math.abs(max), Math.abs(min))).length();
        if (min < 0) {
            capacity++;
        }
        
        return capacity;
    }
}
