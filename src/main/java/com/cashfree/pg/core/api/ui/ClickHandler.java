package com.cashfree.pg.core.api.ui;

import android.view.View;

import components.ActionPanel;
import components.OptionPanel;
import views.ItemView;

// Click listener that forwards the click to the target chosen by kind.
public final class ClickHandler implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public ClickHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void onClick(View view) {
		// Kinds 1 and 2 drop the clicked view. Any other kind goes to ItemView, so target must
		// be an ItemView then.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet.onPrimaryClick(((CFOTPBottomSheet)this.target), view);
				return;
			}
			case 1: {
				ActionPanel.onViewClicked(((ActionPanel)this.target));
				return;
			}
			case 2: {
				OptionPanel.onViewClicked(((OptionPanel)this.target));
				return;
			}
			default: {
				ItemView.onViewClicked(((ItemView)this.target), view);
				return;
			}
		}
	}
}
