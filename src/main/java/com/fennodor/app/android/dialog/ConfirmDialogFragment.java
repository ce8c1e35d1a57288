/*
 * Builds a two-button confirmation dialog whose title, button texts and message come from fields
 * set through chained setters before showIn. The button handlers dismiss the dialog, then call the
 * positive or negative listener, which they read straight from the package-private fields. The
 * optional dismiss listener is called before the fragment's own dismissal handling.
 */
package com.fennodor.app.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.App;

public class ConfirmDialogFragment extends DialogFragment {

  View.OnClickListener positiveListener;

  View.OnClickListener negativeListener;

  private String message;

  private DialogInterface.OnDismissListener dismissListener;

  private String positiveText;

  /**
   * -1, or any id that is not positive, makes the app name the title.
   */
  private int titleResId = -1;

  private String negativeText;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(titleResId <= 0 ? R.string.app_name : titleResId);

    // A null text falls back to the platform OK label, and below to the platform Cancel label.
    String mPositive = this.positiveText == null ? App.getInstance().getString(android.R.string.ok) : positiveText;
    builder.setPositiveButton(mPositive, new ConfirmClickListener(this));

    String mNegative = this.negativeText == null ? App.getInstance().getString(android.R.string.cancel) : this.negativeText;
    builder.setNegativeButton(mNegative, new CancelClickListener(this));
    builder.setMessage(message);

    Dialog dialog = builder.create();
    // Touches outside the dialog do not close it.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);

    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
    super.onDismiss(dialog);
  }

  public void showIn(FragmentManager manager) {
    // Uses the fixed tag "dialog", so the manager can find this fragment by that tag.
    show(manager, "dialog");
  }

  /**
   * Setters return this for chaining, e.g. new
   * ConfirmDialogFragment().setMessage(m).setPositiveListener(l).showIn(fm).
   */
  public ConfirmDialogFragment setPositiveListener(
      View.OnClickListener positiveListener) {
    this.positiveListener = positiveListener;
    return this;
  }

  public ConfirmDialogFragment setNegativeListener(
      View.OnClickListener negativeListener) {
    this.negativeListener = negativeListener;
    return this;
  }

  public ConfirmDialogFragment setMessage(String message) {
    this.message = message;
    return this;
  }
}
