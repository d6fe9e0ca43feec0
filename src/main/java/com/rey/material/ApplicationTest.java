/*
 * Minimal Android instrumentation test case bound to the base Application class, declaring no test
 * methods.
 */
package com.rey.material;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
	public ApplicationTest() {
		super(Application.class);
	}
}
