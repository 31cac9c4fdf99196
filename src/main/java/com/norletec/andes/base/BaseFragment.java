/*
 * Base class for fragments that need the hosting BaseActivity and the application object. onAttach
 * caches both. onCreateView inflates the subclass's getLayoutId layout into rootView, then calls
 * initViews and initData in that order before returning the view.
 */
package com.norletec.andes.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected PassPayApp app;
	protected BaseActivity activity;
	private Bundle savedState;
	protected String title, subtitle;

	protected View rootView;

	public BaseFragment() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BaseActivity whose application is a PassPayApp; otherwise these casts
		// throw ClassCastException when the fragment attaches.
		this.activity = (BaseActivity) context;
		this.app = (PassPayApp) activity.getApplication();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		savedState = savedInstanceState;
		this.rootView = inflater.inflate(getLayoutId(), null);
		// initViews runs before initData, so views looked up from rootView already exist when data
		// is loaded into them.
		initViews();
		initData();
		return rootView;
	}

	public BaseActivity getBaseActivity() {
		return activity;
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected void initData() {

	}

	protected void openActivity(Class clazz) {
		activity.startActivity(new Intent(activity, clazz));
	}
}
