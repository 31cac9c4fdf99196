package com.norletec.andes;

import com.facebook.soloader.SoLoader;
import com.norletec.andes.base.PassPayApp;

/** The app under Robolectric: SoLoader (Fresco) has no native library folder there, so it runs in its test mode. */
public class TestPassPayApp extends PassPayApp {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
