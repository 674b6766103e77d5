package com.ixderen.read.noveltells.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment base: inflates initContentView, binds its ButterKnife fields and hands the view to
 * findViews.
 */
public abstract class BaseButterKnifeFragment extends Fragment {

    /**
     * The host, set when the fragment is attached.
     */
    protected Activity activity;

    /* 布局id */
    public abstract int initContentView();

    /**
     * Looks up views that are not bound by ButterKnife.
     */
    protected void findViews(View view) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initContentView(), container, false);
        ButterKnife.bind(this, view);
        findViews(view);
        return view;
    }
}
