package com.cashfree.pg.core.api.ui;

import android.view.View;

import components.ClosableDialog;
import components.ConfirmPanel;
import views.ActionView;
import views.FooterView;
import views.HeaderView;
import views.OptionView;
import widgets.ActionWidget;

// Click listener that forwards the click to the target chosen by kind.
public final class ClickDispatcher implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public ClickDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void onClick(View view) {
		// Kinds 0 to 6 each name one target type, and any other kind goes to ActionWidget. Only
		// kinds 0 and 5 pass the clicked view on.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet.onSecondaryClick(((CFOTPBottomSheet)this.target), view);
				return;
			}
			case 1: {
				// Kind 1 closes the dialog itself instead of calling a click handler on the
				// target.
				((ClosableDialog)this.target).dismiss();
				return;
			}
			case 2: {
				ConfirmPanel.onViewClicked(((ConfirmPanel)this.target));
				return;
			}
			case 3: {
				HeaderView.onViewClicked(((HeaderView)this.target));
				return;
			}
			case 4: {
				FooterView.onViewClicked(((FooterView)this.target));
				return;
			}
			case 5: {
				OptionView.onViewClicked(((OptionView)this.target), view);
				return;
			}
			case 6: {
				ActionView.onViewClicked(((ActionView)this.target));
				return;
			}
			default: {
				ActionWidget.onViewClicked(((ActionWidget)this.target));
				return;
			}
		}
	}
}
