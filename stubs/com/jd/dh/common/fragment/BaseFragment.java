// Stand-in for the host app's base fragment: a plain androidx Fragment.
package com.jd.dh.common.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
