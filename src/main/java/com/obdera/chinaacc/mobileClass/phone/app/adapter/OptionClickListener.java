package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final OptionAdapter adapter;

    OptionClickListener(OptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the icon tag set on every bind. Nothing is reported when the
        // listener or the question is null.
        int position = (Integer) v.getTag();

        if (adapter.listener != null && adapter.question != null) {
            adapter.listener.onOptionSelected(adapter, adapter.question, position);
        }
    }
}
