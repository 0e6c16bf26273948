package com.bribeza.base.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's own fragments (the VIP pages).
 */
public abstract class BaseFragment extends Fragment {
}
