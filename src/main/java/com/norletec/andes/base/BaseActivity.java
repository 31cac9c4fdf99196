/*
 * Base screen built on RxAppCompatActivity, whose bindToLifecycle ApiClient uses. It adds
 * references to itself and to the app, and a helper that starts a screen.
 */
package com.norletec.andes.base;

import android.content.Intent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseActivity extends RxAppCompatActivity {
	protected BaseActivity activity = this;
	protected BaseActivity context = this;
	protected PassPayApp app = PassPayApp.getInstance();
	protected PassPayApp passPayApp = PassPayApp.getInstance();

	protected void openActivity(Class clazz) {
		startActivity(new Intent(this, clazz));
	}
}
