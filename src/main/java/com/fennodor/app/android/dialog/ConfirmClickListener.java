/*
 * Positive-button handler for ConfirmDialogFragment: it dismisses the dialog, then calls the
 * positive listener, if one is set, with the fragment's view as the clicked view.
 */
package com.fennodor.app.android.dialog;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

  final ConfirmDialogFragment fragment;

  ConfirmClickListener(ConfirmDialogFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.dismiss();
    if (fragment.positiveListener != null) {
      fragment.positiveListener.onClick(fragment.getView());
    }
  }
}
