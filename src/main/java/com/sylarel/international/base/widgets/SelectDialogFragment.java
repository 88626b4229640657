package com.sylarel.international.base.widgets;

/**
 * Picks the buyer's purchasing frequency; the value is the server's code (the period in days:
 * 29 less than a month ... 365 longer than a year).
 */
public class SelectDialogFragment extends ChoiceDialogFragment {
    private static final String[] NAMES = {"Less than one month", "One month", "One quarter", "Half a year",
            "One year", "Longer than one year"};
    private static final String[] VALUES = {"29", "30", "120", "180", "360", "365"};
    private OnBack mOnBack;

    public SelectDialogFragment() {
        super("Purchasing frequency", NAMES);
    }

    /**
     * @param index index of the current frequency, or -1
     */
    public static SelectDialogFragment newInstance(int index) {
        return withIndex(new SelectDialogFragment(), index);
    }

    public void setOnBack(OnBack onBack) {
        mOnBack = onBack;
    }

    @Override
    protected void onPick(int index) {
        if (mOnBack != null) {
            mOnBack.onBack(NAMES[index], VALUES[index]);
        }
    }

    public interface OnBack {
        void onBack(String name, String value);
    }
}
