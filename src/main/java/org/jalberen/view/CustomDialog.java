/*
 * Builds an input dialog from a layout, filling in the title, the starting text and up to two
 * buttons set on the Builder. All setters must be called before create. Each create stores the new
 * EditText and label in static fields, so getEdit and getTxLeft return those of the most recently
 * built dialog, whichever dialog a listener belongs to.
 */
package org.jalberen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentefen.smartlight.R;

/**
 * An input dialog: a title, a label on the left of an EditText that starts with the message, and
 * OK/Cancel buttons. The buttons do not close the dialog; their listeners call dismiss(). The views
 * of the dialog built last are reachable through getEdit() and getTxLeft().
 */
public class CustomDialog extends Dialog {
	/**
	 * Replaced on every create; read them only while the dialog they came from is the latest one
	 * built.
	 */
	private static EditText edit;
	private static TextView txLeft;

	public CustomDialog(Context context) {
		super(context);
	}

	public static EditText getEdit() {
		return edit;
	}

	public static TextView getTxLeft() {
		return txLeft;
	}

	public static class Builder {
		private final Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// Must run before setContentView, because a window feature cannot be requested once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) view.findViewById(R.id.tx_title)).setText(title);
			txLeft = (TextView) view.findViewById(R.id.tx_left);
			edit = (EditText) view.findViewById(R.id.et_value);
			edit.setText(message);
			// Each button passes its listener the matching DialogInterface constant as which.
			button(dialog, (Button) view.findViewById(R.id.btn_confirm), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			button(dialog, (Button) view.findViewById(R.id.btn_cancel), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		private void button(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button with no text set on the Builder is hidden, so a dialog can show only OK or
			// only Cancel.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the button does nothing, and closing the dialog is left
					// to the listener.
					if (listener != null) listener.onClick(dialog, which);
				}
			});
		}
	}
}
