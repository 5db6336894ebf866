// Stand-in for the androidx Fragment under the name the code uses: a platform android.app.Fragment
// whose lifecycle calls reach the code's hooks (J onCreate, K onCreateView, W onViewCreated,
// S onStart, V onResume, R onPause, L onDestroy, G onActivityResult).
package androidx.fragment.app;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends Fragment {
    /** The fragment's view, as K returned it. */
    public View G;
    /** Set by the hooks that stand in for a super call. */
    public boolean E;
    /** The arguments. */
    public Bundle h;

    public n() {
    }

    public void J(Bundle savedInstanceState) {
    }

    public View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void W(View view, Bundle savedInstanceState) {
    }

    public void S() {
        E = true;
    }

    public void V() {
        E = true;
    }

    public void R() {
        E = true;
    }

    public void L() {
        E = true;
    }

    public void G(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (h == null) h = getArguments();
        J(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        G = K(inflater, container, savedInstanceState);
        return G;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        W(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        S();
    }

    @Override
    public void onResume() {
        super.onResume();
        V();
    }

    @Override
    public void onPause() {
        super.onPause();
        R();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        G(requestCode, resultCode, data);
    }

    public Context n() {
        return getActivity();
    }

    public FragmentActivity k() {
        return (FragmentActivity) getActivity();
    }

    public a0_2 m() {
        return new a0_2(getChildFragmentManager());
    }

    public LayoutInflater q() {
        return LayoutInflater.from(getActivity());
    }

    public Resources x() {
        return getResources();
    }

    public String A(int resId) {
        return getString(resId);
    }

    public void t0(Intent intent) {
        startActivity(intent);
    }

    public void u0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void n0(Bundle args) {
        h = args;
        setArguments(args);
    }

    public Context h0() {
        return getActivity();
    }
}
