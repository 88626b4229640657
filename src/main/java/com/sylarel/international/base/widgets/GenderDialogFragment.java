package com.sylarel.international.base.widgets;

/**
 * Picks the buyer's gender; the value is the server's code ("0" male, "1" female, "2" others).
 */
public class GenderDialogFragment extends ChoiceDialogFragment {
    private static final String[] NAMES = {"Male", "Female", "Others"};
    private static final String[] VALUES = {"0", "1", "2"};
    private OnBack mOnBack;

    public GenderDialogFragment() {
        super("Gender", NAMES);
    }

    /**
     * @param index the current gender code as an index, or -1
     */
    public static GenderDialogFragment newInstance(int index) {
        return withIndex(new GenderDialogFragment(), index);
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
