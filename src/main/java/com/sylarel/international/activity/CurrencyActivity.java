/*
 * Lets the user switch between two currencies with a radio group. The buttons send "USD" or "CNY"
 * to the presenter, and when the presenter confirms through showChangeCurrency, MainActivity is
 * restarted in a cleared task. The initial selection reflects AccountManager's stored currency.
 */
package com.sylarel.international.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.presenter.CurrencyContract;
import com.sylarel.international.presenter.CurrencyPresenter;

public class CurrencyActivity extends BaseActivity<CurrencyPresenter> implements CurrencyContract.View {

    private RadioGroup currencyRadioGroup;

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_currency;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected CurrencyPresenter initPresenter() {
        return new CurrencyPresenter(this);
    }

    @Override
    protected void assignViews() {
        currencyRadioGroup = findViewById(R.id.currency_radio_group);

        // Only the exact value "USD" selects the dollar button; every other stored value selects
        // the RMB button.
        if (AccountManager.getInstance().getCurrency().equals("USD")) {
            currencyRadioGroup.check(R.id.currency_radio_button_dollar);
        } else {
            currencyRadioGroup.check(R.id.currency_radio_button_rmb);
        }
    }

    @Override
    protected void registerListeners() {
        // Fires on every checked change. If this listener were attached before the initial check
        // in assignViews, that check would also send a change request.
        currencyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.currency_radio_button_dollar:
                        mPresenter.getChangeCurrency("USD");
                        break;
                    case R.id.currency_radio_button_rmb:
                        mPresenter.getChangeCurrency("CNY");
                        break;
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }

    /**
     * Presenter callback after a successful change; clearing the task rebuilds MainActivity so its
     * screens are recreated.
     */
    @Override
    public void showChangeCurrency() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void changeCurrencyFail() {

    }
}
