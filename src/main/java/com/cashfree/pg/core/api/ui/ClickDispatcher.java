package com.cashfree.pg.core.api.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import components.ClosableDialog;
import components.ConfirmPanel;
import views.ActionView;
import views.FooterView;
import views.HeaderView;
import views.OptionView;
import widgets.ActionWidget;

// Click listener that forwards the click to the target chosen by kind.
public final class ClickDispatcher implements android.view.View.OnClickListener {
	public final int kind;
	public final Object target;

	public ClickDispatcher(Object target, int i) {
		this.kind = i;
		this.target = target;
	}

	@Override public final void onClick(View view) {
		// Kinds 0 to 6 each name one target type, and 7 and above go to ActionWidget. Only kinds 0
		// and 5 pass the clicked view on.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet.onSecondaryClick(((CFOTPBottomSheet)this.target), view);
				return;
			}
			case 1: {
				// Kind 1 closes the dialog itself instead of calling a click handler on the
				// target.
				AppCompatDialog dialog = (ClosableDialog)this.target;
				dialog.dismiss();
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
