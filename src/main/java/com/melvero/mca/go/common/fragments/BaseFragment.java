package com.melvero.mca.go.common.fragments;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
