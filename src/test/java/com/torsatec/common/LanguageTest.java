/*
 * Covers two things: which language and country pairs LanguageSelectionHelp offers, and what
 * Commons.setLanguage changes. setLanguage changes both the language Commons reports and the
 * locale in the application's resource configuration.
 */
package com.torsatec.common;

import android.app.Application;
import android.content.res.Resources;

import com.torsatec.settings.LanguageCountry;
import com.torsatec.settings.LanguageSelectionHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The language answers the settings and the theme list rest on. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	/**
	 * The JVM-wide default locale is captured when the test object is built and put back after
	 * each test. A language switch made by one test therefore cannot leak into later tests in the
	 * same JVM.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	@Test
	public void offeredLanguages() {
		LanguageSelectionHelp help = LanguageSelectionHelp.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(help.queryLanguageWithCountry("de", "AT"));
		// The country is given in lower case here and is still accepted.
		assertTrue(help.queryLanguageWithCountry("zh", "tw"));
		assertFalse(help.queryLanguageWithCountry("zh", "HK"));
		// An unknown language with an empty country is refused.
		assertFalse(help.queryLanguageWithCountry("xx", ""));
	}

	@Test
	public void setLanguageChangesTheAppLanguage() {
		Application app = RuntimeEnvironment.getApplication();
		Commons.setLanguage(new LanguageCountry(app, "de", "DE"), app);
		assertEquals("de", Commons.getLanguage());
		assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());

		// With the default options, the language follows the system resources' locale rather than
		// a fixed code.
		Commons.setLanguage(new LanguageCountry(app, LanguageCountry.LANGUAGE_OPTION_DEFAULT,
				LanguageCountry.COUNTRY_OPTION_DEFAULT), app);
		assertEquals(Resources.getSystem().getConfiguration().locale.getLanguage(), Commons.getLanguage());
	}
}
