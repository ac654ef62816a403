/*
 * Keeps a physical left and right value resolved from logical start and end values and the current
 * layout direction. Defaults give the base values; overrides, once set, take priority per side,
 * with UNDEFINED meaning no value for that side. setRtl recomputes both sides from what is stored,
 * so the order of calls to setDefaults, setOverrides and setRtl changes the resulting sides.
 */
package app.zalvedor.oneword;

/**
 * Various elements have the ability to define which side is "start" and which is "end". However, the definition of start and end can vary depending on whether
 * the view is in an RTL.
 */
public class StartEndResolver {

    private boolean rtl;
    private int left;
    private int right;
    private int overrideStart;
    private int overrideEnd;
    private int defaultStart;
    private int defaultEnd;
    private boolean hasOverride;
    /**
     * Integer.MIN_VALUE marks a side with no value, so it cannot serve as a real value.
     */
    public static final int UNDEFINED = Integer.MIN_VALUE;

    public StartEndResolver() {
        this.left = 0;
        this.right = 0;
        this.overrideStart = UNDEFINED;
        this.overrideEnd = UNDEFINED;
        this.defaultStart = 0;
        this.defaultEnd = 0;
        this.rtl = false;
        this.hasOverride = false;
    }

    /**
     * In RTL the logical end is the physical left side.
     */
    public int getEnd() {
        return rtl ? left : right;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getStart() {
        return rtl ? right : left;
    }

    public void setDefaults(final int defaultStart, final int defaultEnd) {

        // Clears the override flag and writes left and right straight from start and end without
        // looking at rtl; an UNDEFINED argument leaves both that default and that side unchanged.
        this.hasOverride = false;
        if (defaultStart != UNDEFINED) {
            this.left = this.defaultStart = defaultStart;
        }

        if (defaultEnd != UNDEFINED) {
            this.right = this.defaultEnd = defaultEnd;
        }
    }

    public void setRtl(boolean rtl) {
        // Without a change nothing is recomputed, so values written since the last direction
        // change stay.
        if (rtl == this.rtl) {
            return;
        }

        this.rtl = rtl;

        // After setDefaults(4, 8) and setOverrides(UNDEFINED, 10) in LTR, left is 4 and right 10;
        // setRtl(true) then gives left 10 from the end override and right 8 from the default end.
        if (hasOverride) {
            if (rtl) {
                this.left = overrideEnd == UNDEFINED ? defaultStart : overrideEnd;
                this.right = overrideStart == UNDEFINED ? defaultEnd : overrideStart;
            } else {
                this.left = overrideStart == UNDEFINED ? defaultStart : overrideStart;
                this.right = overrideEnd == UNDEFINED ? defaultEnd : overrideEnd;
            }
        } else {
            this.left = defaultStart;
            this.right = defaultEnd;
        }
    }

    /**
     * Both overrides are stored even when UNDEFINED, but only the defined ones are written, to the
     * sides that match the current direction.
     */
    public void setOverrides(final int start, final int end) {
        overrideStart = start;
        overrideEnd = end;
        hasOverride = true;

        if (rtl) {
            if (end != UNDEFINED) {
                this.left = end;
            }
            if (start != UNDEFINED) {
                this.right = start;
            }
        } else {
            if (start != UNDEFINED) {
                this.left = start;
            }
            if (end != UNDEFINED) {
                this.right = end;
            }
        }
    }
}
