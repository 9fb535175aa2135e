package com.torsatec.functionfragment;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed screen; getTitle() is the string id of its tab.
 */
public abstract class BaseFragment extends Fragment {

	public abstract int getTitle();
}
