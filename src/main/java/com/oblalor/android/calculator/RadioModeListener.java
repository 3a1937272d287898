/*
 * Stores the radio group's choice in the host form's params: mode becomes 1 when the
 * alternate-mode radio is checked, and 0 for any other checked id.
 */
package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.IdRes;

final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {

    final CalculatorForm host;

    RadioModeListener(CalculatorForm host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int checkId) {
        if (checkId == IdRes.alternateModeRadio) {
            this.host.params.mode = 1;
        } else {
            this.host.params.mode = 0;
        }
    }
}
