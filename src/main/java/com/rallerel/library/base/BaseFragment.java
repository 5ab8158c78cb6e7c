package com.rallerel.library.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The fragments' base: looks views up in the fragment's own view.
 */
public class BaseFragment extends Fragment {

    public <T extends View> T findViewId(int id) {
        return getView().findViewById(id);
    }
}
