// Stand-in for the material BottomSheetDialogFragment: A0 adds the fragment to a manager and shows
// its view G in a platform Dialog at the bottom of the window; B0 dismisses it and removes the fragment.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.n;

public class b_2 extends n {
    private Dialog dialog;

    /** show: adds this fragment under tag; its view goes into the dialog when it starts. */
    public void A0(a0_2 manager, String tag) {
        manager.manager.beginTransaction().add(this, tag).commit();
    }

    /** dismiss. */
    public void B0() {
        if (dialog != null) dialog.dismiss();
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onStart() {
        if (dialog == null) {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(G);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    B0();
                }
            });
        }
        // The hooks run now (S sizes G), then the sheet shows.
        super.onStart();
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) dialog.dismiss();
    }
}
