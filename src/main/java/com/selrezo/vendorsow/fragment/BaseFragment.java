package com.selrezo.vendorsow.fragment;

import androidx.fragment.app.Fragment;

import com.selrezo.vendorsow.activity.BaseActivity;

/**
 * A fragment whose progress dialog is its host activity's.
 */
public class BaseFragment extends Fragment {

    public void startProgressDialog() {
        ((BaseActivity) requireActivity()).startProgressDialog();
    }

    public void dismissProgressDialog() {
        ((BaseActivity) requireActivity()).dismissProgressDialog();
    }
}
