/*
 * Negative-button handler for ConfirmDialogFragment: it dismisses the dialog, then calls the
 * negative listener, if one is set, with the fragment's view as the clicked view.
 */
package com.fennodor.app.android.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final ConfirmDialogFragment fragment;

  CancelClickListener(ConfirmDialogFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.dismiss();
    if (fragment.negativeListener != null) {
      fragment.negativeListener.onClick(fragment.getView());
    }
  }
}
