package com.sylarel.international.base.widgets;

/**
 * Picks the buyer's annual sourcing amount; the value is the server's code (thousands of USD:
 * 10, 100, 300, 500, 1000, 5000, 6000 for "more than 5 million").
 */
public class AnnualSourcingAmountDialogFragment extends ChoiceDialogFragment {
    private static final String[] NAMES = {"< 10,000 USD", "10,000~100,000 USD", "100,000~300,000 USD",
            "300,000~500,000 USD", "500,000~1 Million USD", "1 Million~5 Million USD", ">5 Million USD"};
    private static final int[] VALUES = {10, 100, 300, 500, 1000, 5000, 6000};
    private OnBack mOnBack;

    public AnnualSourcingAmountDialogFragment() {
        super("Annual sourcing amount", NAMES);
    }

    /**
     * @param index index of the current amount, or -1
     */
    public static AnnualSourcingAmountDialogFragment newInstance(int index) {
        return withIndex(new AnnualSourcingAmountDialogFragment(), index);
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
        void onBack(String name, int value);
    }
}
